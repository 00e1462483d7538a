/*
 * Watches the message title field and, on every change, runs the text through the emoji filter; if
 * anything was removed it shows a warning toast and writes the filtered text back into the panel's
 * title field.
 */
package com.tortatix.dospy.ui.message.compose;

import android.text.Editable;
import android.text.TextWatcher;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.EmojiFilter;
import com.tortatix.dospy.util.ToastManager;

class EmojiInputWatcherAlt implements TextWatcher {

    final MessageSendPanel panel;
    String lastText;

    EmojiInputWatcherAlt(MessageSendPanel panel) {
        this.panel = panel;
        this.lastText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Compared with the filter result, so any difference means the filter removed something.
        lastText = s.toString();
        String result = EmojiFilter.filter(panel.activity, s.toString());
        if (!result.equals(lastText)) {
            ToastManager.getInstance(panel.activity).show(panel.activity.getString(R.string.unsport_system_emoji));
            // Replacing the text fires the field's watchers again with the filtered text; the
            // caret then goes to the end, e.g. a result of length 3 puts it at index 3.
            panel.titleEdit.setText(result);
            panel.titleEdit.setSelection(result.length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
