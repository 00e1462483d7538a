/*
 * Gson TypeToken for the raw CommonDataBean type, carrying a reference to the
 * SubjectDetailActivity that created it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

@SuppressWarnings("serial")
class DetailResultTypeToken extends TypeToken<CommonDataBean> {
    final SubjectDetailActivity activity;

    DetailResultTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }
}
