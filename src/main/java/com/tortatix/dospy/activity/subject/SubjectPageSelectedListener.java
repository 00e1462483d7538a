/*
 * Loads a page of the thread when the page picker selects one. The picker's position is zero-based
 * and currentPage is one-based, so position 2 means page 3. Nothing happens if that page is
 * already shown. When offline, a toast is shown and currentPage stays unchanged.
 */
package com.tortatix.dospy.activity.subject;

import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.PageHelper;

class SubjectPageSelectedListener implements PageHelper.IPageSelectedListener {

    final SubjectDetailActivity activity;

    SubjectPageSelectedListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.currentPage != position + 1) {
            if (NetworkUtil.getInstance(activity.activityContext).isNetworkOK()) {
                activity.setRefreshing(true);
                activity.currentPage = position + 1;
                activity.pageInfo.setText((position + 1) + "/" + activity.totalPages);
                activity.loadPage(activity.currentPage);
            } else {
                ToastManager.getInstance(activity).show(activity.getResources().getString(R.string.net_disconnect));
            }
        }
    }

}
