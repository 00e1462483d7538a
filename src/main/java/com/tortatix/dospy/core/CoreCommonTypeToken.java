/*
 * Gson type token for the raw CommonDataBean type; it also keeps a reference to the
 * ActivityDospyCore that created it.
 */
package com.tortatix.dospy.core;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CoreCommonTypeToken extends TypeToken<CommonDataBean> {
    final ActivityDospyCore activity;

    CoreCommonTypeToken(ActivityDospyCore activity) {
        this.activity = activity;
    }
}
