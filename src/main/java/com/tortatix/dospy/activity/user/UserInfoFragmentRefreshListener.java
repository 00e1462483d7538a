/*
 * Click handler that forwards a click on any view it is attached to into the fragment's showPopup.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class UserInfoFragmentRefreshListener implements View.OnClickListener {
    final UserInfoFragment fragment;

    UserInfoFragmentRefreshListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopup();
    }
}
