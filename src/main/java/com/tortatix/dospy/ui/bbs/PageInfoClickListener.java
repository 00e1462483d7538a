/*
 * Opens the page-picker popup when the search footer bar is clicked: it first sets the maximum to
 * totalPage, then shows the popup at currentPage, and does nothing when there are zero pages.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

class PageInfoClickListener implements View.OnClickListener {
    final FragmentSearchThread fragment;

    PageInfoClickListener(FragmentSearchThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.totalPage != 0) {
            fragment.pageHelper.setMaxPageNum(fragment.totalPage);
            fragment.pageHelper.showPopup(fragment.currentPage);
        }
    }
}
