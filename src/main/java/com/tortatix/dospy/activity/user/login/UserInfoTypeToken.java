/*
 * Subclassing TypeToken keeps the User type argument of CommonDataBean at runtime so Gson can
 * build the nested user; the fragment is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class UserInfoTypeToken extends TypeToken<CommonDataBean<User>> {
    final RegisterFragment fragment;

    UserInfoTypeToken(RegisterFragment fragment) {
        this.fragment = fragment;
    }
}
