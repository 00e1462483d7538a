/*
 * Copies the subject field's text into the owning send screen's mTitle on every change.
 */
package com.tortatix.dospy.ui.message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps mTitle in step with the subject field.
 */
class TitleTextWatcher implements TextWatcher {

    final FragmentMessageSend owner;

    TitleTextWatcher(FragmentMessageSend owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is assigned on each keystroke, so mTitle always holds the full current text,
        // including an empty string after clearing.
        owner.mTitle = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
