/*
 * Forwards every click to the fragment's requestVerifyCode without any checks, so each click that
 * reaches it sends a request.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

class BindPhoneVerifyClickListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    BindPhoneVerifyClickListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //发送验证码
        fragment.requestVerifyCode();
    }
}
