/*
 * Gson type token for a raw CommonDataBean; subclassing TypeToken lets Gson read the type from the
 * class's generic superclass.
 */
package com.tortatix.dospy.activity.user.password;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class EditPassWordDataTypeToken extends TypeToken<CommonDataBean> {
    final EditPassWordFragment fragment;

    EditPassWordDataTypeToken(EditPassWordFragment fragment) {
        this.fragment = fragment;
    }
}
