/*
 * Gson type token that names CommonDataBean as the response type; it holds the RegisterFragment it
 * was built with.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CommonDataTypeToken extends TypeToken<CommonDataBean> {

    final RegisterFragment fragment;

    CommonDataTypeToken(RegisterFragment fragment) {
        this.fragment = fragment;
    }
}
