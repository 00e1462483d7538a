/*
 * Keeps the owning message-detail screen's send button in step with its input field. On each text
 * change it enables the button only when the text has content.
 */
package com.tortatix.dospy.ui.message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is disabled while the input is empty.
 */
class MessageContentTextWatcher implements TextWatcher {

    final FragmentMessageDetail owner;

    MessageContentTextWatcher(FragmentMessageDetail owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed first, so input of only spaces or line breaks such as "   " still
        // leaves the button disabled.
        owner.mSend.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
