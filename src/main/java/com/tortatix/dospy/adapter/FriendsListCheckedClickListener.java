/*
 * Opens the personal page of the row's user when the avatar is tapped. The intent comes from
 * PersonalActivity, built with the adapter's context and the user's uid; a null user makes the
 * click do nothing.
 */
package com.tortatix.dospy.adapter;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.model.User;

class FriendsListCheckedClickListener implements View.OnClickListener {
    final FriendsListAdapter adapter;
    final User user;

    FriendsListCheckedClickListener(FriendsListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            Intent intent = PersonalActivity.getStartIntent(adapter.context,
                user.getUid());
            adapter.context.startActivity(intent);
        }

    }
}
