/*
 * On each scroll, works out from the first row's position whether the refresh layout may start a
 * pull.
 */
package com.tortatix.dospy.activity.user.message;

import android.widget.AbsListView;

/**
 * 列表滚到顶部时才允许下拉加载更早的一页
 */
class MessageDetailScrollListener implements AbsListView.OnScrollListener
{
	final MessageDetailActivity activity;

	MessageDetailScrollListener(MessageDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Row 0 scrolled up by, say, 5 pixels has top -5 and disables the pull; an empty list
		// counts as top.
		boolean atTop = firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
		activity.refreshLayout.setEnabled(atTop);
	}
}
