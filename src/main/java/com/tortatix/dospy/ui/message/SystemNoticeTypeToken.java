/*
 * Gson type token for the system notice list response, capturing CommonDataBean<SystemNoticeList>
 * for deserialization.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.message.vo.SystemNoticeList;

class SystemNoticeTypeToken extends TypeToken<CommonDataBean<SystemNoticeList>> {

    final FragmentSystemNotice owner;

    SystemNoticeTypeToken(FragmentSystemNotice owner) {
        this.owner = owner;
    }
}
