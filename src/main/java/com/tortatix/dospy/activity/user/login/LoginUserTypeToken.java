/*
 * Subclassing TypeToken keeps the User type argument of CommonDataBean at runtime so Gson can
 * build the nested user; the activity is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class LoginUserTypeToken extends TypeToken<CommonDataBean<User>> {
    final LoginActivity activity;

    LoginUserTypeToken(LoginActivity activity) {
        this.activity = activity;
    }
}
