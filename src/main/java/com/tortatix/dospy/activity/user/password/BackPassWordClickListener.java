/*
 * Reads the account field of the owning fragment when the button is clicked. If the text is empty,
 * it shows a toast with the empty-user-name message and stops there; otherwise it asks the
 * fragment to verify the account.
 */
package com.tortatix.dospy.activity.user.password;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class BackPassWordClickListener implements View.OnClickListener {
    final BackPassWordFragment fragment;

    BackPassWordClickListener(BackPassWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String userName = fragment.accountEditText.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            ToastManager.getInstance(fragment.getActivity()).show(
                    fragment.getString(R.string.user_name_empty));
            return;
        }
        fragment.verifyAccount();
    }
}
