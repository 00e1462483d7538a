/*
 * Gson type token for CommonDataBean<ActivityDospyCore.SignLog>. It keeps the generic type that
 * CoreSignCallback casts its parsed result to.
 */
package com.tortatix.dospy.core;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CoreSignTypeToken extends TypeToken<CommonDataBean<ActivityDospyCore.SignLog>> {
    final ActivityDospyCore activity;

    CoreSignTypeToken(ActivityDospyCore activity) {
        this.activity = activity;
    }
}
