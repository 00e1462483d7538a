package com.tortatix.dospy.ui.news;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.util.Logger;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FragmentCoreNewsList list;

    NewsRefreshListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (list.mStartIndex > 0) {
            list.mStartIndex = list.mStartIndex - list.mChunkSize;
            Logger.debug(list.TAG, "mStartIndex:" + list.mStartIndex + "  mChunkSize:" + list.mChunkSize);
        } else {
            list.mStartIndex = 0;
            list.mNoMoreHandler.sendEmptyMessage(0);
            return;
        }
        list.loadNews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (list.mStartIndex <= list.mChunkSize) {
            list.mStartIndex = list.mStartIndex + list.mChunkSize;
            Logger.debug(list.TAG, "mStartIndex:" + list.mStartIndex + "  mChunkSize:" + (list.mChunkSize + list.mStartIndex));
        } else {
            list.mNoMoreHandler.sendEmptyMessage(0);
            return;
        }
        list.loadNews();
    }
}
