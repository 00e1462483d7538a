/*
 * On a send-button tap, starts MessageDetailActivity with a new Dialog whose sender uid and name
 * come from the row's user. The dialog goes under the "dialog" extra, so Dialog must be Parcelable
 * or Serializable. The user must be non-null.
 */
package com.tortatix.dospy.adapter;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.activity.user.message.MessageDetailActivity;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;

class SimpleFriendsMessageClickListener implements View.OnClickListener {
    final FriendsListSimpleAdapter adapter;
    final User user;

    SimpleFriendsMessageClickListener(FriendsListSimpleAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        user.getUid();
        Intent intent = new Intent(adapter.context, MessageDetailActivity.class);
        Dialog dialog = new Dialog();
        dialog.setFromUser(user.getUid());
        dialog.setFromName(user.getUserName());
        intent.putExtra("dialog", dialog);
        adapter.context.startActivity(intent);
    }
}
