/*
 * Validates the new email address typed into the fragment's edit text, then either shows a toast
 * naming the problem or hands the text to submitEmail.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class EmailSubmitClickListener implements android.view.View.OnClickListener {
    final FragmentModifyEmailAddress fragment;

    EmailSubmitClickListener(FragmentModifyEmailAddress fragmentmodifyemailaddress) {
        fragment = fragmentmodifyemailaddress;
    }

    /**
     * The checks run in order, empty before format, so a blank field shows only the input prompt.
     * The text is read again for each check and for submitEmail.
     */
    public void onClick(View view) {
        if (StringUtils.isEmpty(fragment.emailEditText.getText().toString())) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.input_new_email_address));
        } else if (!StringUtils.isValidEmail(fragment.emailEditText.getText().toString())) {
            ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.email_error));
        } else {
            fragment.submitEmail(fragment.emailEditText.getText().toString());
        }
    }
}
