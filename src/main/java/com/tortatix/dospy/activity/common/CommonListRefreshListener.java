/*
 * Swipe-refresh handler that only shows a toast when there is no network. Otherwise it makes a
 * non-fresh request from start index 1, so pageIndex is kept and requestData does not start the
 * spinner.
 */
package com.tortatix.dospy.activity.common;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.ToastManager;

class CommonListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommonListFragment fragment;

    CommonListRefreshListener(CommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil2.isNetworkAvailable(fragment.getActivity())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.net_disconnect));
        } else {
            CommonListFragment.triggerRequest(fragment, false, 1);
        }
    }
}
