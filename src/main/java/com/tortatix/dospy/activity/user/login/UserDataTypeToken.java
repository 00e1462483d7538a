/*
 * Gson type token for CommonDataBean<User>; subclassing keeps the User type argument readable at
 * runtime, and it holds the RegisterFragment it was built with.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class UserDataTypeToken extends TypeToken<CommonDataBean<User>> {

    final RegisterFragment fragment;

    UserDataTypeToken(RegisterFragment fragment) {
        this.fragment = fragment;
    }
}
