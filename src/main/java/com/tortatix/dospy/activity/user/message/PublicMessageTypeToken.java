/*
 * Subclassing TypeToken keeps CommonDataBean<ArrayList<Message>> past erasure for Gson; the public
 * message fragment is stored alongside.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Message;

import java.util.ArrayList;

class PublicMessageTypeToken extends TypeToken<CommonDataBean<ArrayList<Message>>>
{
	final PublicMessageFragment fragment;

	PublicMessageTypeToken(PublicMessageFragment fragment)
	{
		this.fragment = fragment;
	}
}
