/*
 * Gives Gson the full CommonDataBean<DialogList> type through its generic superclass and keeps a
 * reference to the public dialog fragment.
 */
package com.tortatix.dospy.activity.user.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DialogList;

class PublicDialogTypeToken extends TypeToken<CommonDataBean<DialogList>>
{
	final PublicDialogFragment fragment;

	PublicDialogTypeToken(PublicDialogFragment fragment)
	{
		this.fragment = fragment;
	}
}
