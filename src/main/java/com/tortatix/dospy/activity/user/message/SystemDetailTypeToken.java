/*
 * Subclassing keeps CommonDataBean<List<Message>> readable by Gson at runtime, matching the
 * List<Message> that SystemDetailActivity casts its SYSTEM_MSG_DETAIL result to.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Message;

import java.util.List;

class SystemDetailTypeToken extends TypeToken<CommonDataBean<List<Message>>>
{

	final SystemDetailActivity activity;

	SystemDetailTypeToken(SystemDetailActivity activity)
	{
		this.activity = activity;
	}
}
