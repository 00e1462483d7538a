/*
 * Gson type token for the bulk delete response, parsed as a raw CommonDataBean with no typed
 * payload.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class PrivateDialogDeleteTypeToken extends TypeToken<CommonDataBean>{

    final PrivateDialogDeleteConfirmListener owner;

    PrivateDialogDeleteTypeToken(PrivateDialogDeleteConfirmListener privateDialogDeleteConfirmListener) {
        owner = privateDialogDeleteConfirmListener;
    }
}
