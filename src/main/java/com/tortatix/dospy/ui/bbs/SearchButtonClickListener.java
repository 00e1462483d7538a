/*
 * Runs a search when the search icon is tapped, passing the title bar's EditText to doSearch,
 * which trims the text and checks it.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;
import android.widget.EditText;

class SearchButtonClickListener implements View.OnClickListener {
    final FragmentSearchThread fragment;
    final EditText text;

    SearchButtonClickListener(FragmentSearchThread fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        fragment.doSearch(text);
    }
}
