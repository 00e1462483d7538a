/*
 * Gson type token used by the detail screen to parse a single system notice as
 * CommonDataBean<SystemNotice>.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.message.vo.SystemNotice;

class SystemNoticeDetailTypeToken extends TypeToken<CommonDataBean<SystemNotice>>{

    final FragmentDetailMessage owner;

    SystemNoticeDetailTypeToken(FragmentDetailMessage owner) {
        this.owner = owner;
    }
}
