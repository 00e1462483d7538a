/*
 * Opens the personal page of the row's user when the info area is tapped, using the adapter's
 * context and the user's uid. The user must be non-null, because its uid is read directly.
 */
package com.tortatix.dospy.adapter;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.model.User;

class SimpleFriendsPersonalClickListener implements View.OnClickListener {
    final FriendsListSimpleAdapter adapter;

    final User user;

    SimpleFriendsPersonalClickListener(FriendsListSimpleAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = PersonalActivity.getStartIntent(adapter.context,
            user.getUid());
        adapter.context.startActivity(intent);
    }
}
