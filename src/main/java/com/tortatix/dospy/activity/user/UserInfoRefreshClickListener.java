/*
 * Click handler that calls the fragment's showFullAvatar, displaying the user's avatar at full
 * size.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class UserInfoRefreshClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;
    
    UserInfoRefreshClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showFullAvatar();
    }
}
