/*
 * Swipe-refresh handler that resets PersonalActivity to page 1 and reloads the post list, the same
 * as a pull down on the list.
 */
package com.tortatix.dospy.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;

class PersonalRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final PersonalActivity activity;
    
    PersonalRefreshListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onRefresh() {
        activity.currentPage = 1;
        activity.loadPostList(activity.currentPage);
    }
}
