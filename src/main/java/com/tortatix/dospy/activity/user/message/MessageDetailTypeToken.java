/*
 * Subclassing keeps the full generic type CommonDataBean<MessageDetailData> readable by Gson at
 * runtime, which erasure would otherwise drop.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.MessageDetailData;

class MessageDetailTypeToken extends TypeToken<CommonDataBean<MessageDetailData>>
{

	final MessageDetailActivity activity;

	MessageDetailTypeToken(MessageDetailActivity activity)
	{
		this.activity = activity;
	}
}
