/*
 * Gson type token whose subclassing keeps the full generic type CommonDataBean<HomeSubject>, type
 * argument included; it holds the SubjectListFragment that creates it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.HomeSubject;

class HomeSubjectTypeToken2 extends TypeToken<CommonDataBean<HomeSubject>> {

    final SubjectListFragment fragment;

    HomeSubjectTypeToken2(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

}
