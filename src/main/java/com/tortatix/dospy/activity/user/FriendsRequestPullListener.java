/*
 * Paging listener for FriendsRequestActivity that only moves forward: pull down does nothing, and
 * pull up advances page and calls loadRequests.
 */
package com.tortatix.dospy.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class FriendsRequestPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final FriendsRequestActivity activity;
    
    FriendsRequestPullListener(FriendsRequestActivity friendsrequestactivity) {
        activity = friendsrequestactivity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
    }

    /**
     * Pull up walks page numbers upward: page 1 loads page 2, while the last page reloads itself and
     * shows the last-page toast.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // Page is not clamped here, so a page above totalPage stays as it is and is reloaded
        // before the toast shows.
        if (activity.page >= activity.totalPage) {
            activity.loadRequests();
            ToastManager.getInstance(activity).show(activity.getString(R.string.last_page));
        } else {
            activity.page = activity.page + 1;
            activity.loadRequests();
        }
    }
}
