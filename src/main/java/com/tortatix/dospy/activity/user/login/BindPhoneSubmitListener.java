/*
 * Checks the verify-code field on each click, reading the text fresh from the EditText. An empty
 * code shows a toast and nothing is sent. Any other text goes to fragment.bindPhone with no
 * further checks here.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class BindPhoneSubmitListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    BindPhoneSubmitListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(
                fragment.verifyCodeEditText.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.empty_verify_code));
        } else {
            fragment.bindPhone();
        }
    }
}
