/*
 * Gson TypeToken fixing the parse type CommonDataBean<UserListBean> so the generic argument
 * survives erasure; it holds the owning FriendsList.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.UserListBean;

class FriendsListBeanToken extends TypeToken<CommonDataBean<UserListBean>> {
    final FriendsList friendsList;
    
    FriendsListBeanToken(FriendsList friendslist) {
        super();
        friendsList = friendslist;
    }
}
