package com.tortatix.dospy.activity.user;

import android.widget.AbsListView;

class PersonalScrollListener implements android.widget.AbsListView.OnScrollListener {
    final PersonalActivity activity;

    PersonalScrollListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Swipe refresh may start only while the list shows its very top, so scrolling the list
        // back up does not trigger a reload.
        boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
        activity.swipeRefresh.setEnabled(atTop);
    }
}
