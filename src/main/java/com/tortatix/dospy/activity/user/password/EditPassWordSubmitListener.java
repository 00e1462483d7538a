/*
 * Validates the reset form before anything is sent. If the verify code, the password or the
 * repeated password is empty, it toasts the incomplete-info message. Otherwise, if the two
 * passwords are not exactly equal, it toasts the mismatch message. Only a fully filled form with
 * matching passwords reaches the fragment's resetPassword.
 */
package com.tortatix.dospy.activity.user.password;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class EditPassWordSubmitListener implements View.OnClickListener {
    final EditPassWordFragment fragment;

    EditPassWordSubmitListener(EditPassWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(fragment.verifyCodeEditText.getText().toString())
                || StringUtils.isEmpty(fragment.passwordEditText.getText().toString())
                || StringUtils.isEmpty(fragment.rePasswordEditText.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.user_info_no_all));
        } else if (!fragment.passwordEditText.getText().toString().equals(
                fragment.rePasswordEditText.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.check_password_error));
        } else {
            fragment.resetPassword();
        }
    }
}
