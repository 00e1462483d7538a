/*
 * Subclassing TypeToken captures CommonDataBean as a runtime Type so Gson can deserialize a
 * response into it; the fragment is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class BindPhoneVerifyTypeToken extends TypeToken<CommonDataBean> {
    final BindPhoneFragment fragment;

    BindPhoneVerifyTypeToken(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }
}
