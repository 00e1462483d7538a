/*
 * Pauses the shared ImageLoader while a list flings and resumes it in any other scroll state, so
 * images load only when scrolling is slow or stopped.
 */
package com.tortatix.dospy.activity.common;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the list flings and resumes it when the list settles.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final CommonListFragment fragment;

    ListScrollListener(CommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            // Both idle and touch scrolling resume loading, so a slow drag still fetches images.
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
