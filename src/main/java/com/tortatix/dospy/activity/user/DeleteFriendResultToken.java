/*
 * Gson TypeToken fixing the delete-friend reply parse type as raw CommonDataBean; it holds the
 * click listener that sent the request.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class DeleteFriendResultToken extends TypeToken<CommonDataBean> {
    final PersonalDeleteFriendClickListener listener;
    DeleteFriendResultToken(PersonalDeleteFriendClickListener clicklistener) {
        super();
        listener = clicklistener;
    }
}
