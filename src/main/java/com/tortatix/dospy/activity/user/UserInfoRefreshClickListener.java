package com.tortatix.dospy.activity.user;

import android.view.View;

class UserInfoRefreshClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;
    
    UserInfoRefreshClickListener(UserInfoFragment userinfofragment) {
        fragment = userinfofragment;
    }

    @Override
    public void onClick(View view) {
        // A tap opens the full-size avatar.
        fragment.showFullAvatar();
    }
}
