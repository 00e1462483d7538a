/*
 * Gson type token that tells the request layer to parse a delete response into a raw
 * CommonDataBean.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class DeleteTypeToken extends TypeToken<CommonDataBean>{

    final DeleteConfirmClickListener owner;

    DeleteTypeToken(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }
}
