/*
 * Pull-to-refresh callbacks for the drafts list view, with both directions left empty. DraftList
 * disables pull mode, so refreshing goes through the swipe layout instead.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DraftPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DraftList draftList;

    DraftPullRefreshListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
