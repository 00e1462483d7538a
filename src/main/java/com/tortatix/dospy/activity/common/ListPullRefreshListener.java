/*
 * Pull-to-refresh listener for CommonListFragment. Pulling down does nothing. Pulling up shows a
 * toast when offline; otherwise it makes a non-fresh request from start index 2, so pageIndex and
 * the spinner are left alone.
 */
package com.tortatix.dospy.activity.common;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.ToastManager;

class ListPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CommonListFragment fragment;
    ListPullRefreshListener(CommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pull) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pull) {
        if (!NetworkUtil2.isNetworkAvailable(fragment.getActivity())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.net_disconnect));
        } else {
            CommonListFragment.triggerRequest(fragment, false, 2);
        }
    }
}
