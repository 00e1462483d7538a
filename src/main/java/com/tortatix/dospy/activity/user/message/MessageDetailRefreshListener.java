/*
 * Handles pull-to-refresh on the message detail screen by loading the next page until the last
 * page is reached.
 */
package com.tortatix.dospy.activity.user.message;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class MessageDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{

	final MessageDetailActivity activity;

	MessageDetailRefreshListener(MessageDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRefresh()
	{

		// 刷新,加载新页面
		if ((activity.currentPage + 1) > activity.totalPage)
		{
			activity.pullListView.onRefreshComplete();
			activity.refreshLayout.setRefreshing(false);
			ToastManager.getInstance(activity).show(activity.getString(R.string.last_page));
			return;
		}
		activity.currentPage++;

		activity.loadMessages();
	}
}
