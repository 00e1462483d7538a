/*
 * Validates the change-password form before anything is sent. It shows one toast for the first
 * problem found and calls changePassword only when all checks pass.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class PasswordSubmitClickListener implements android.view.View.OnClickListener {
    final FragmentModifyPassword fragment;

    PasswordSubmitClickListener(FragmentModifyPassword fragmentmodifypassword) {
        fragment = fragmentmodifypassword;
    }

    /**
     * The order matters: old, new and confirm are each checked for emptiness, then new and confirm
     * are compared with case-sensitive equals. For example, old "abc", new "x1" and confirm "x2"
     * pass the empty checks and show password_error; the old password is never compared with the
     * new one.
     */
    public void onClick(View view) {
        String oldPassword = fragment.oldPasswordEdit.getText().toString();
        String newPassword = fragment.newPasswordEdit.getText().toString();
        String confirmPass = fragment.confirmPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(oldPassword)) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.input_old_password));
        } else if (StringUtils.isEmpty(newPassword)) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.input_new_password));
        } else if (StringUtils.isEmpty(confirmPass)) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.input_confirm_password));
        } else if (!newPassword.equals(confirmPass)) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.password_error));
        } else {
            fragment.changePassword(oldPassword, newPassword);
        }
    }
}
