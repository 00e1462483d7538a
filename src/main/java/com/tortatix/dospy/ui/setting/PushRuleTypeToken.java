/*
 * Subclassing TypeToken with CommonDataBean lets Gson recover that type at runtime, so the
 * push-rule reply is parsed into CommonDataBean.
 */
package com.tortatix.dospy.ui.setting;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class PushRuleTypeToken extends TypeToken<CommonDataBean> {

    final FragmentSettingPushRule rule;

    PushRuleTypeToken(FragmentSettingPushRule rule) {
        this.rule = rule;
    }

}
