/*
 * Back button on the compose screen; it triggers the activity's back action instead of finishing
 * directly.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

class SendBackClickListener implements View.OnClickListener{

    final FragmentMessageSend owner;

    SendBackClickListener(FragmentMessageSend owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
