/*
 * Gson TypeToken for CommonDataBean<HomeSubject>, the same target type as
 * HomeSubjectPageTypeToken, bound to a SubjectActivity.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.HomeSubject;

@SuppressWarnings("serial")
class HomeSubjectTypeToken extends TypeToken<CommonDataBean<HomeSubject>> {
	final SubjectActivity activity;

	HomeSubjectTypeToken(SubjectActivity activity) {
		this.activity = activity;
	}
}
