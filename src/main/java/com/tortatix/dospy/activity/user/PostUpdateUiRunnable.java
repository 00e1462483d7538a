/*
 * Runnable that, when run, posts an UPDATE_UI ActionEvent to the default EventBus for its
 * ActionEvent subscribers to handle.
 */
package com.tortatix.dospy.activity.user;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

import de.greenrobot.event.EventBus;

class PostUpdateUiRunnable implements Runnable {
    final FriendsRequestActivity activity;
    
    PostUpdateUiRunnable(FriendsRequestActivity friendsRequestActivity) {
        activity = friendsRequestActivity;
    }

    public void run() {
        EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_UI));
    }
}
