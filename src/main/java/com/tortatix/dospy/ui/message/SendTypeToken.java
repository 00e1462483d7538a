/*
 * Gson type token for the send response, parsed as a raw CommonDataBean.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class SendTypeToken extends TypeToken<CommonDataBean>{

    final SendClickListener owner;

    SendTypeToken(SendClickListener owner) {
        this.owner = owner;
    }
}
