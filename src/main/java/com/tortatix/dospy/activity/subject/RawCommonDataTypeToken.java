/*
 * Gson type token for the raw CommonDataBean type, with no element type argument, holding its
 * SubjectDetailActivity.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class RawCommonDataTypeToken extends TypeToken<CommonDataBean> {

    final SubjectDetailActivity activity;

    RawCommonDataTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }

}
