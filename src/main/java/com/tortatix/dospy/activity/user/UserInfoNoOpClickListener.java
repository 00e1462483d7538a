/*
 * Click handler for UserInfoFragment whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class UserInfoNoOpClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;
    
    UserInfoNoOpClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    public void onClick(View view) {
    }
}
