/*
 * Forwards every click to the owning fragment's verify-code request, without checking any input
 * first.
 */
package com.tortatix.dospy.activity.user.password;

import android.view.View;

class EditPassWordClickListener implements View.OnClickListener {
    final EditPassWordFragment fragment;

    EditPassWordClickListener(EditPassWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestVerifyCode();
    }
}
