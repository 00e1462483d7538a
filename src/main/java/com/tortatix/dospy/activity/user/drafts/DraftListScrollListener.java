package com.tortatix.dospy.activity.user.drafts;

import android.widget.AbsListView;

/**
 * Lets the swipe layout start a reload only while the list is scrolled to its top.
 */
class DraftListScrollListener implements AbsListView.OnScrollListener {
    final DraftList draftList;

    DraftListScrollListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        draftList.swipeRefreshLayout.setEnabled(atTop);
    }
}
