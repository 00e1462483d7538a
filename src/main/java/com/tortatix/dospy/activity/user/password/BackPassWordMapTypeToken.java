/*
 * Gson type token for CommonDataBean<Map<String, String>>; the subclass's generic superclass keeps
 * the full nested type, which erasure would otherwise drop.
 */
package com.tortatix.dospy.activity.user.password;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

import java.util.Map;

class BackPassWordMapTypeToken extends TypeToken<CommonDataBean<Map<String, String>>> {
    final BackPassWordFragment fragment;

    BackPassWordMapTypeToken(BackPassWordFragment fragment) {
        this.fragment = fragment;
    }
}
