/*
 * Gson TypeToken for CommonDataBean<isFavoriteBean>; subclassing keeps the generic argument
 * visible at runtime despite erasure, and it holds its SubjectDetailActivity.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.isFavoriteBean;

@SuppressWarnings("serial")
class DetailFavoriteTypeToken extends TypeToken<CommonDataBean<isFavoriteBean>> {
    final SubjectDetailActivity activity;

    DetailFavoriteTypeToken(SubjectDetailActivity activity) {
        this.activity = activity;
    }
}
