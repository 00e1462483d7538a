/*
 * Click handler that closes the user info activity by calling finish on the activity it was given.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class UserInfoFinishListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoFinishListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
