/*
 * Gson TypeToken for the raw CommonDataBean type, holding the SubjectActivity that created it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

@SuppressWarnings("serial")
class CommonDataTypeToken extends TypeToken<CommonDataBean> {
	final SubjectActivity activity;

	CommonDataTypeToken(SubjectActivity activity) {
		this.activity = activity;
	}
}
