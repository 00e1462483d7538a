/*
 * Click handler that finishes FriendsRequestActivity, closing that screen and returning to the
 * activity that started it.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class FriendsRequestCloseClickListener implements android.view.View.OnClickListener {
    final FriendsRequestActivity activity;
    
    FriendsRequestCloseClickListener(FriendsRequestActivity friendsRequestActivity) {
        activity = friendsRequestActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
