/*
 * Click handler that opens MessageDetailActivity with a new Dialog whose sender fields are the
 * shown user's uid and name, so a conversation starts from this profile.
 */
package com.tortatix.dospy.activity.user;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.activity.user.message.MessageDetailActivity;
import com.tortatix.dospy.model.Dialog;

class PersonalMessageClickListener implements android.view.View.OnClickListener {
    final PersonalActivity activity;
    
    PersonalMessageClickListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onClick(View view) {
        Dialog dialog = new Dialog();
        dialog.setFromUser(activity.user.getUid());
        dialog.setFromName(activity.user.getUserName());
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("dialog", dialog);
        // Request code 4 routes the result back to PersonalActivity.onActivityResult.
        activity.startActivityForResult(intent, 4);
    }
}
