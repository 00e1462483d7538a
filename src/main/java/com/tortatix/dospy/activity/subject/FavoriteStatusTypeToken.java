/*
 * Gson TypeToken for CommonDataBean<isFavoriteBean>, subclassed so the generic argument survives
 * erasure; it stores the SubjectActivity that built it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.isFavoriteBean;

@SuppressWarnings("serial")
class FavoriteStatusTypeToken extends TypeToken<CommonDataBean<isFavoriteBean>> {
	final SubjectActivity activity;

	FavoriteStatusTypeToken(SubjectActivity activity) {
		this.activity = activity;
	}
}
