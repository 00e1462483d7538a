/*
 * Gives Gson the raw type CommonDataBean for reading the change-password reply, and stores the
 * fragment that issued the request.
 */
package com.tortatix.dospy.ui.personal;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class PasswordDataTypeToken extends TypeToken<CommonDataBean> {

    PasswordDataTypeToken(FragmentModifyPassword fragmentmodifypassword) {
        super();
        this.fragment = fragmentmodifypassword;
    }

    final FragmentModifyPassword fragment;
}
