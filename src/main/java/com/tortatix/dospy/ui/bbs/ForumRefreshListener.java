/*
 * Pull-to-refresh handler for forum lists. A pull from either end is handled the same way:
 * connectivity is checked through NetworkUtil2, and only when connected is onRefresh called on the
 * fragment.
 */
package com.tortatix.dospy.ui.bbs;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.ToastManager;

/**
 * 刷新的监听器，这里统一为刷新信息
 */
class ForumRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    final AbsFragmentForum fragment;

    ForumRefreshListener(AbsFragmentForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (!NetworkUtil2.isNetworkConnected(fragment.getActivity())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.net_disconnect));

            // With no network, no request will finish the pull, so onRefreshComplete is called
            // here to reset the indicator before returning.
            fragment.pullToRefreshList.onRefreshComplete();
            return;
        }

        fragment.onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (!NetworkUtil2.isNetworkConnected(fragment.getActivity())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.net_disconnect));

            fragment.pullToRefreshList.onRefreshComplete();
            return;
        }

        // A pull from the end reloads the same way as a pull from the top; no separate next-page
        // load happens here.
        fragment.onRefresh();
    }
}
