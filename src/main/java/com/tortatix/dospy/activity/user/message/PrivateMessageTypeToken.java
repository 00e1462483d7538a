/*
 * Captures CommonDataBean<ArrayList<Message>> as a Gson type so a reply parses into a wrapped
 * message list; it holds the private message fragment.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Message;

import java.util.ArrayList;

class PrivateMessageTypeToken extends TypeToken<CommonDataBean<ArrayList<Message>>>
{
	final PrivateMessageFragment fragment;

	PrivateMessageTypeToken(PrivateMessageFragment fragment)
	{
		this.fragment = fragment;
	}
}
