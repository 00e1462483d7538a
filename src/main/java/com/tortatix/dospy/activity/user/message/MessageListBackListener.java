/*
 * Closes the message list activity when its back view is clicked, with no other work.
 */
package com.tortatix.dospy.activity.user.message;

import android.view.View;

class MessageListBackListener implements View.OnClickListener
{
	final MessageListActivity activity;

	MessageListBackListener(MessageListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
