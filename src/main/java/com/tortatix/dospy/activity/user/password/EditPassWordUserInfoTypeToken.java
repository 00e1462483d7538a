/*
 * Gson type token for CommonDataBean<User>; the subclass's generic superclass keeps the User type
 * argument, which erasure would otherwise drop at runtime.
 */
package com.tortatix.dospy.activity.user.password;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class EditPassWordUserInfoTypeToken extends TypeToken<CommonDataBean<User>> {
    final EditPassWordFragment fragment;

    EditPassWordUserInfoTypeToken(EditPassWordFragment fragment) {
        this.fragment = fragment;
    }
}
