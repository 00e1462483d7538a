/*
 * Gson type token that lets the private dialog screen's requests parse responses as a
 * CommonDataBean wrapping a DialogList.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DialogList;

class DialogListTypeToken extends TypeToken<CommonDataBean<DialogList>>{

    final FragmentPrivateDialog owner;

    DialogListTypeToken(FragmentPrivateDialog owner) {
        this.owner = owner;
    }
}
