/*
 * Forwards each click to the fragment's requestVerifyCode. While the countdown runs the button is
 * disabled, so clicks do not reach this listener then.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

class VerifyCodeClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    VerifyCodeClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestVerifyCode();
    }
}
