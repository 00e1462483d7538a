/*
 * Gson TypeToken fixing the request-list parse type as CommonDataBean<UserListBean> so its generic
 * argument survives erasure; it holds the owning FriendsRequestActivity.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.UserListBean;

class FriendsRequestListToken extends TypeToken<CommonDataBean<UserListBean>> {
    final FriendsRequestActivity activity;
    
    FriendsRequestListToken(FriendsRequestActivity friendsRequestActivity) {
        super();
        activity = friendsRequestActivity;
    }
}
