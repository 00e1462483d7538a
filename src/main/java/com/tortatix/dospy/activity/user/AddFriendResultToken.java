/*
 * Gson TypeToken fixing the add-friend reply parse type as raw CommonDataBean; it holds the click
 * listener that sent the request.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class AddFriendResultToken extends TypeToken<CommonDataBean> {
    final PersonalAddFriendClickListener listener;
    AddFriendResultToken(PersonalAddFriendClickListener clicklistener) {
        super();
        listener = clicklistener;
    }
}
