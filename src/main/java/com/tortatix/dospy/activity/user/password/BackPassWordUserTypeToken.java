/*
 * Gson type token for CommonDataBean<User>; the subclass's generic superclass keeps the User type
 * argument, which erasure would otherwise drop at runtime.
 */
package com.tortatix.dospy.activity.user.password;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class BackPassWordUserTypeToken extends TypeToken<CommonDataBean<User>> {
    final BackPassWordFragment fragment;

    BackPassWordUserTypeToken(BackPassWordFragment fragment) {
        this.fragment = fragment;
    }
}
