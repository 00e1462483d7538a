/*
 * Subclassing TypeToken captures CommonDataBean as a runtime Type for Gson deserialization; the
 * activity is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class LoginResultTypeToken extends TypeToken<CommonDataBean> {
    final LoginActivity activity;

    LoginResultTypeToken(LoginActivity activity) {
        this.activity = activity;
    }
}
