/*
 * Gson type token for the raw CommonDataBean type; it also keeps a reference to the
 * ActivityDospyBase that created it.
 */
package com.tortatix.dospy.core;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class ActivityDospyBaseCommonDataToken extends TypeToken<CommonDataBean> {
    final ActivityDospyBase activity;

    ActivityDospyBaseCommonDataToken(ActivityDospyBase activity) {
        this.activity = activity;
    }
}
