/*
 * Routes the list fragment's pull-to-refresh gestures: each direction first checks the network
 * through the fragment and, when online, pull-down reloads from page zero while pull-up loads the
 * next page without resetting the count.
 */
package com.tortatix.dospy.ui.common.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final FragmentCommonList fragment;

    ListRefreshListener(FragmentCommonList fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (!fragment.handleNoNetwork())
        {
            fragment.loadData(true, FragmentCommonList.LOAD_MODE_REFRESH);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (!fragment.handleNoNetwork())
        {
            fragment.loadData(false, FragmentCommonList.LOAD_MODE_MORE);
        }
    }
}
