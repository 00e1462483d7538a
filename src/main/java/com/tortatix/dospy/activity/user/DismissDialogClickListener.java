/*
 * Click handler that closes the fragment's popupWindow, which must already exist on the fragment
 * when the click arrives.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;

    DismissDialogClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    public void onClick(View view) {
        fragment.popupWindow.dismiss();
    }

}
