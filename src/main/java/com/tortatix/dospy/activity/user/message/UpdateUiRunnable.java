/*
 * When run, posts a bare UPDATE_UI ActionEvent to the default EventBus on whatever thread runs it;
 * the subscribers decide which views refresh.
 */
package com.tortatix.dospy.activity.user.message;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

import de.greenrobot.event.EventBus;

class UpdateUiRunnable implements Runnable
{
	final MessageListActivity activity;

	UpdateUiRunnable(MessageListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// 离开消息页后通知其它页面刷新 (如未读消息数)
		EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_UI));
	}
}
