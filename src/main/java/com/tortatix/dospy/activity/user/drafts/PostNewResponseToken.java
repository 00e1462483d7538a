/*
 * Gson type token that captures CommonDataBean as the response type; DraftList passes it to
 * sendRequest for new-post requests.
 */
package com.tortatix.dospy.activity.user.drafts;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class PostNewResponseToken extends TypeToken<CommonDataBean> {
    final DraftList draftList;

    PostNewResponseToken(DraftList draftList) {
        this.draftList = draftList;
    }
}
