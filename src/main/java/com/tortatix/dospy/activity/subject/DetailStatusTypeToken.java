/*
 * Gson TypeToken describing the raw CommonDataBean type; it only stores the SubjectDetailActivity
 * passed to its constructor.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

@SuppressWarnings("serial")
class DetailStatusTypeToken extends TypeToken<CommonDataBean> {
    final SubjectDetailActivity activity;

    DetailStatusTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }
}
