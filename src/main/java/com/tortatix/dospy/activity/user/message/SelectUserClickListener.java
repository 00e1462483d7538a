/*
 * Click handler that opens UserSelectActivity from the message list activity.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.activity.user.UserSelectActivity;

/**
 * 选择收信的好友; 结果 (请求码 2, "dialog") 在 MessageListActivity.onActivityResult 中处理
 */
class SelectUserClickListener implements View.OnClickListener
{
	final MessageListActivity activity;

	SelectUserClickListener(MessageListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Started for a result so the chosen user can come back; the code passed here must match
		// the one checked there.
		activity.startActivityForResult(new Intent(activity, UserSelectActivity.class), 2);
	}
}
