/*
 * Pages the news list from pull gestures by moving the fragment's shared mStartIndex one chunk
 * back on pull-down and one chunk forward on pull-up, then calling loadNews. When the index cannot
 * move, it posts to mNoMoreHandler instead, which ends the refresh and shows a no-more-data toast.
 */
package com.tortatix.dospy.ui.news;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.util.Logger;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FragmentCoreNewsList fragment;

    NewsRefreshListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With a chunk size of 10, index 20 becomes 10. At 0 the index stays 0 and no request is
        // made.
        if (fragment.mStartIndex > 0) {
            fragment.mStartIndex = fragment.mStartIndex - fragment.mChunkSize;
            Logger.debug(fragment.TAG, "mStartIndex:" + fragment.mStartIndex + "  mChunkSize:" + fragment.mChunkSize);
        } else {
            fragment.mStartIndex = 0;
            fragment.mNoMoreHandler.sendEmptyMessage(0);
            return;
        }
        fragment.loadNews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Forward paging is allowed only while the index is at most one chunk: from 0 it goes to
        // 10, then 20, and stops there.
        if (fragment.mStartIndex <= fragment.mChunkSize) {
            fragment.mStartIndex = fragment.mStartIndex + fragment.mChunkSize;
            Logger.debug(fragment.TAG, "mStartIndex:" + fragment.mStartIndex + "  mChunkSize:" + (fragment.mChunkSize + fragment.mStartIndex));
        } else {
            fragment.mNoMoreHandler.sendEmptyMessage(0);
            return;
        }
        fragment.loadNews();
    }
}
