/*
 * Gson type token capturing CommonDataBean<PublicAndPrivateMessageDetailBean>, the same type as
 * DetailMessageBeanTypeToken, so either one parses a message detail response.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.message.vo.PublicAndPrivateMessageDetailBean;

class DetailMessageTypeToken extends TypeToken<CommonDataBean<PublicAndPrivateMessageDetailBean>>{

    final FragmentDetailMessage owner;

    DetailMessageTypeToken(FragmentDetailMessage owner) {
        this.owner = owner;
    }
}
