package com.tortatix.dospy.ui.bbs;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FragmentSearchThread thread;
    final EditText text;

    SearchEditorActionListener(FragmentSearchThread thread1, EditText text1) {
        this.thread = thread1;
        this.text = text1;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 搜索
        thread.doSearch(text);
        // Every editor action runs doSearch, not only the search action, and is reported as
        // handled.
        return true;
    }
}
