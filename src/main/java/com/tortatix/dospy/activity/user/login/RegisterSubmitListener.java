/*
 * Checks the registration form on click in a fixed order and shows one toast for the first failed
 * check. fragment.register is called only when all four fields are filled, both passwords match
 * and the agreement box is ticked.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterSubmitListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(fragment.verifyCodeEdit.getText().toString())
                || StringUtils.isEmpty(fragment.nickNameEdit.getText().toString())
                || StringUtils.isEmpty(fragment.passwordEdit.getText().toString())
                || StringUtils.isEmpty(fragment.rePasswordEdit.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.user_info_no_all));
        } else if (!fragment.passwordEdit.getText().toString().equals(fragment.rePasswordEdit.getText().toString())) {
            // Passwords are compared exactly, so "abc" and "abc " differ and give the
            // check_password_error toast.
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.check_password_error));
        } else if (!fragment.protocolCheckBox.isChecked()) {
            // The box can be ticked by hand or by opening the agreement through
            // ProtocolLinkClickListener.
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.check_user_protocl));
        } else {
            fragment.register();
        }
    }
}
