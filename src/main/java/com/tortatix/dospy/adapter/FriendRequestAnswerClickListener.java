/*
 * Click handler for one answer button that hands its fixed answer code and the row's user to the
 * adapter's shared listener.
 */
package com.tortatix.dospy.adapter;

import android.view.View;

import com.tortatix.dospy.model.User;

/**
 * Answers one friend request: isAgree 0 accepts it, 1 ignores it.
 */
class FriendRequestAnswerClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final User user;
    final int isAgree;

    FriendRequestAnswerClickListener(FriendRequestAdapter adapter, User user, int isAgree) {
        this.adapter = adapter;
        this.user = user;
        this.isAgree = isAgree;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, not at construction.
        adapter.listener.onUserSelected(isAgree, user);
    }
}
