/*
 * Gson type token for CommonDataBean<ThreadDetailDataBean>, keeping the generic argument; it holds
 * the SubjectDetailActivity that creates it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.ThreadDetailDataBean;

class ThreadDetailTypeToken extends TypeToken<CommonDataBean<ThreadDetailDataBean>> {

    final SubjectDetailActivity activity;

    ThreadDetailTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }

}
