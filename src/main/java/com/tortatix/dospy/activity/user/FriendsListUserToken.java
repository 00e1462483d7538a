/*
 * Gson TypeToken for CommonDataBean<UserListBean> replies, kept as a subclass so the generic type
 * survives erasure; it holds the owning FriendsList.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.UserListBean;

class FriendsListUserToken extends TypeToken<CommonDataBean<UserListBean>> {
    final FriendsList friendsList;
    
    FriendsListUserToken(FriendsList friendslist) {
        super();
        friendsList = friendslist;
    }
}
