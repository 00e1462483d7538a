/*
 * Gson type token that captures CommonDataBean as the response type; DraftList passes it to
 * sendRequest for reply requests.
 */
package com.tortatix.dospy.activity.user.drafts;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class PostReplyResponseToken extends TypeToken<CommonDataBean> {
    final DraftList draftList;

    PostReplyResponseToken(DraftList draftList) {
        this.draftList = draftList;
    }
}
