/*
 * Subclassing TypeToken captures CommonDataBean as a runtime Type for Gson deserialization; the
 * fragment is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class RegisterResultTypeToken extends TypeToken<CommonDataBean> {
    final RegisterFragment fragment;

    RegisterResultTypeToken(RegisterFragment fragment) {
        this.fragment = fragment;
    }
}
