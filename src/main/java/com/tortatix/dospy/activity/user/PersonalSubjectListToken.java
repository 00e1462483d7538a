/*
 * Gson TypeToken fixing the parse type CommonDataBean<SubjectListBean> so the generic argument
 * survives erasure; it holds the owning PersonalActivity.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.SubjectListBean;

class PersonalSubjectListToken extends TypeToken<CommonDataBean<SubjectListBean>> {
    final PersonalActivity activity;
    
    PersonalSubjectListToken(PersonalActivity personalActivity) {
        super();
        activity = personalActivity;
    }
}
