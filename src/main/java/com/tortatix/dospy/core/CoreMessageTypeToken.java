/*
 * Gson type token for CommonDataBean<CheckNewMessageBean>. It keeps the generic result type that
 * CoreMessageCallback casts its parsed value to.
 */
package com.tortatix.dospy.core;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.message.vo.CheckNewMessageBean;

class CoreMessageTypeToken extends TypeToken<CommonDataBean<CheckNewMessageBean>> {
    final ActivityDospyCore activity;

    CoreMessageTypeToken(ActivityDospyCore activity) {
        this.activity = activity;
    }
}
