/*
 * A Gson TypeToken subclass whose generic superclass captures CommonDataBean<DialogList> for
 * parsing replies; it also keeps the private dialog fragment.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DialogList;

class PrivateDialogTypeToken extends TypeToken<CommonDataBean<DialogList>>
{
	final PrivateDialogFragment fragment;

	PrivateDialogTypeToken(PrivateDialogFragment fragment)
	{
		this.fragment = fragment;
	}
}
