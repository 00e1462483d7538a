/*
 * Back-button handler that finishes UserSearchActivity, returning to the screen that started it.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class UserSearchBackClickListener implements View.OnClickListener {
    final UserSearchActivity activity;

    UserSearchBackClickListener(UserSearchActivity userSearchActivity) {
        activity = userSearchActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
