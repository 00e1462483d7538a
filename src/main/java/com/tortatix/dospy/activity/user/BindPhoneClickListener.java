/*
 * Click handler on UserInfoFragment that requests a verify code only when the account's binding
 * flag is not "0" and a phone number is present; in every other case it shows the not-bound toast.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class BindPhoneClickListener implements android.view.View.OnClickListener {
    final UserInfoFragment fragment;

    BindPhoneClickListener(UserInfoFragment userInfoFragment) {
        fragment = userInfoFragment;
    }

    @Override
    public void onClick(View v) {
        // "0" means the account is not bound
        if ("0".equals(fragment.user.getIs_binding()))
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.no_bind_toast));
        else {
            // A bound account with an empty phone is treated the same as an unbound one and gets
            // the same toast.
            if (!StringUtils.isEmpty(fragment.user.getPhone())) {
                fragment.requestVerifyCode();
            } else
                ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.no_bind_toast));
        }
    }

}
