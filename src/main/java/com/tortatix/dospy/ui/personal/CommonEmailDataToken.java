/*
 * Gives Gson the type CommonDataBean through a TypeToken subclass, and keeps a reference to the
 * email fragment that creates it.
 */
package com.tortatix.dospy.ui.personal;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CommonEmailDataToken extends TypeToken<CommonDataBean> {

    CommonEmailDataToken(FragmentModifyEmailAddress fragmentmodifyemailaddress) {
        super();
        this.fragment = fragmentmodifyemailaddress;
    }

    final FragmentModifyEmailAddress fragment;
}
