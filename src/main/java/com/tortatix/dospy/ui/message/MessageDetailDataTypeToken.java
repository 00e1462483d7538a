/*
 * Gson type token for the message detail screen's response, capturing
 * CommonDataBean<MessageDetailData> for deserialization.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.MessageDetailData;

class MessageDetailDataTypeToken extends TypeToken<CommonDataBean<MessageDetailData>>{

    final FragmentMessageDetail owner;

    MessageDetailDataTypeToken(FragmentMessageDetail owner) {
        this.owner = owner;
    }
}
