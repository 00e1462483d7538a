/*
 * Swipe-to-refresh handler that reloads drafts from the database. loadDrafts stops the spinner
 * only when drafts exist.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.support.v4.widget.SwipeRefreshLayout;

class DraftListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DraftList draftList;

    DraftListRefreshListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onRefresh() {
        draftList.loadDrafts();
    }
}
