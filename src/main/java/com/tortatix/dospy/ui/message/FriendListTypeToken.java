/*
 * Gson type token used by FragmentUserSelect to parse the friend list response as
 * CommonDataBean<UserListBean>.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.UserListBean;

class FriendListTypeToken extends TypeToken<CommonDataBean<UserListBean>>{

    final FragmentUserSelect owner;

    FriendListTypeToken(FragmentUserSelect owner) {
        this.owner = owner;
    }
}
