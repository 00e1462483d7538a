/*
 * Subclassing TypeToken captures CommonDataBean as a runtime Type for Gson deserialization; the
 * activity is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class LoginCommonTypeToken extends TypeToken<CommonDataBean> {
    final LoginActivity activity;

    LoginCommonTypeToken(LoginActivity activity) {
        this.activity = activity;
    }
}
