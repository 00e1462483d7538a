/*
 * Turns pull gestures on the search result list into paged search requests that read and change
 * the shared FragmentSearchThread state. Pull down steps currentPage back one and pull up steps it
 * forward one. Each stores a scrollTarget before calling requestSearch with the page as a string,
 * 0 and the current keyword.
 */
package com.tortatix.dospy.ui.bbs;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FragmentSearchThread searchThread;

    PageRefreshListener(FragmentSearchThread fragmentSearchThread) {
        this.searchThread = fragmentSearchThread;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // On the first page (currentPage 1 gives 0) the page stays as it is, and the same page is
        // reloaded with scrollTarget -1.
        if (this.searchThread.currentPage - 1 <= 0) {
            this.searchThread.scrollTarget = -1;
            this.searchThread.requestSearch(String.valueOf(this.searchThread.currentPage), 0, this.searchThread.keyword);
            return;
        }
        this.searchThread.currentPage = this.searchThread.currentPage - 1;
        // scrollTarget 0 marks a step back, and pull up sets 1 for a step forward.
        this.searchThread.scrollTarget = 0;
        this.searchThread.requestSearch(String.valueOf(this.searchThread.currentPage), 0, this.searchThread.keyword);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Past the last page, e.g. currentPage 5 of totalPage 5, the same page is reloaded with
        // scrollTarget -1 instead of advancing.
        if (this.searchThread.currentPage + 1 > this.searchThread.totalPage) {
            this.searchThread.scrollTarget = -1;
            this.searchThread.requestSearch(String.valueOf(this.searchThread.currentPage), 0, this.searchThread.keyword);
            return;
        }
        this.searchThread.currentPage = this.searchThread.currentPage + 1;
        this.searchThread.scrollTarget = 1;
        this.searchThread.requestSearch(String.valueOf(this.searchThread.currentPage), 0, this.searchThread.keyword);
    }
}
