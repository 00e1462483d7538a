/*
 * Runs a search when the keyboard action is used in the search field, handing the same EditText to
 * doSearch that the search icon uses.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FragmentSearchThread fragment;
    final EditText text;

    SearchEditorActionListener(FragmentSearchThread fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 搜索
        fragment.doSearch(text);
        // Returning true for any actionId consumes the action, so the default handling of the
        // editor action does not run.
        return true;
    }
}
