/*
 * Pull listener for PersonalActivity's post list: pull down resets currentPage to 1 and reloads
 * it, and pull up hands paging to loadNextPage.
 */
package com.tortatix.dospy.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PersonalPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final PersonalActivity activity;
    
    PersonalPullListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // Reset first so that loadPostList and later loadNextPage calls start from page 1.
        activity.currentPage = 1;
        activity.loadPostList(activity.currentPage);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.loadNextPage();
    }
}
