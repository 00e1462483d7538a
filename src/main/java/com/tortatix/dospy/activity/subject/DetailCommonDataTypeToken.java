/*
 * Gson TypeToken for the raw CommonDataBean type; the SubjectDetailActivity that creates it is
 * kept in the activity field.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

@SuppressWarnings("serial")
class DetailCommonDataTypeToken extends TypeToken<CommonDataBean> {
	final SubjectDetailActivity activity;

	DetailCommonDataTypeToken(SubjectDetailActivity activity) {
		this.activity = activity;
	}
}
