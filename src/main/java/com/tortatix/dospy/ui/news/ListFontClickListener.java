/*
 * On click, toggles the list fragment's font state; unlike the picture listener, it does not
 * reload the news.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class ListFontClickListener implements View.OnClickListener {
    final FragmentCoreNewsList fragment;

    ListFontClickListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.changeFontState();
    }
}
