/*
 * Reacts to a page chosen in the search screen's PageHelper. position is zero-based, so position 2
 * shows the toast 第3页, sets the label to 3/totalPage页, sets currentPage to 3 and requests that
 * page with order 0 and the stored keyword.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.PageHelper;

class PageSelectedListener implements PageHelper.IPageSelectedListener {
    final FragmentSearchThread fragment;

    PageSelectedListener(FragmentSearchThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        ToastManager.getInstance(fragment.mActivity).show("第" + (position + 1) + "页");
        if (fragment.pageInfoView.getVisibility() != View.VISIBLE)
            fragment.pageInfoView.setVisibility(View.VISIBLE);
        if (fragment.pageInfoView != null) {
            if (fragment.pageInfoView.getVisibility() != View.VISIBLE)
                fragment.pageInfoView.setVisibility(View.VISIBLE);
            fragment.pageInfoView.setText((position + 1) + "/" + fragment.totalPage + "页");
            fragment.currentPage = position + 1;
            // requestSearch returns at once if no keyword has been searched yet, so before the
            // first search only the label and currentPage change.
            fragment.requestSearch(String.valueOf(fragment.currentPage), 0, fragment.keyword);
        }
    }
}
