/*
 * Click handler that, for a bound account (flag other than "0"), disables the fragment's
 * bandLayout, and for an unbound one opens RegisterActivity with mode argument 1.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class BindingDisableClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;

    BindingDisableClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    public void onClick(View view) {
        if (!"0".equals(fragment.user.getIs_binding()))
            fragment.bandLayout.setEnabled(false);
        else
            fragment.startActivity(com.tortatix.dospy.activity.user.login.RegisterActivity.newIntent(fragment.getActivity(), 1));
    }

}
