package com.tortatix.dospy.ui.message;

import android.widget.AbsListView;

/**
 * Pulling down to load an earlier page is allowed only while the list is at its top.
 */
class MessageListScrollListener implements AbsListView.OnScrollListener {

    final FragmentMessageDetail owner;

    MessageListScrollListener(FragmentMessageDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        owner.mSwipeRefreshLayout.setEnabled(atTop);
    }
}
