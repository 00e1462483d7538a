/*
 * Gson type token capturing CommonDataBean<User> for quick-login parsing; it also holds the
 * application passed in.
 */
package com.tortatix.dospy;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class UserDataTypeToken extends TypeToken<CommonDataBean<User>> {

    final DospyApplication application;

    UserDataTypeToken(DospyApplication application) {
        super();
        this.application = application;
    }
}
