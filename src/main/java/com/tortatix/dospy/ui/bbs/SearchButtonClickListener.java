package com.tortatix.dospy.ui.bbs;

import android.view.View;
import android.widget.EditText;

class SearchButtonClickListener implements View.OnClickListener {
    final FragmentSearchThread thread;
    final EditText text;

    SearchButtonClickListener(FragmentSearchThread thread1, EditText text1) {
        this.thread = thread1;
        this.text = text1;
    }

    @Override
    public void onClick(View v) {
        // This is the same path as the keyboard action. doSearch validates the text and resets to
        // page 1.
        thread.doSearch(text);
    }
}
