/*
 * Opens the message compose screen for a new message when clicked.
 */
package com.tortatix.dospy.ui.message;

import android.os.Bundle;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

class NewMessageClickListener implements View.OnClickListener{

    final FragmentCoreMessage owner;

    NewMessageClickListener(FragmentCoreMessage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Any "do_what" value other than "reply" makes SendClickListener read the recipient and
        // title from the input fields.
        bundle.putString("do_what","send_new");
        owner.startActivity(ActivityDospyBase.createIntent(owner.getActivity(), FragmentMessageSend.class).putExtras(bundle));
    }
}
