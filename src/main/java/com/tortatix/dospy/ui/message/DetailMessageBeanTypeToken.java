/*
 * Gson type token for responses holding a PublicAndPrivateMessageDetailBean inside CommonDataBean;
 * subclassing keeps the generic type available at runtime for deserialization.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.message.vo.PublicAndPrivateMessageDetailBean;

class DetailMessageBeanTypeToken extends TypeToken<CommonDataBean<PublicAndPrivateMessageDetailBean>>{

    final FragmentDetailMessage owner;

    DetailMessageBeanTypeToken(FragmentDetailMessage owner) {
        this.owner = owner;
    }
}
