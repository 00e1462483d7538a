/*
 * Gson TypeToken fixing the parse type CommonDataBean<AgreeUserBean> so the generic argument
 * survives erasure; it holds the owning FriendsRequestActivity.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.AgreeUserBean;
import com.tortatix.dospy.model.CommonDataBean;

class FriendsRequestAgreeToken extends TypeToken<CommonDataBean<AgreeUserBean>> {
    final FriendsRequestActivity activity;
    
    FriendsRequestAgreeToken(FriendsRequestActivity friendsRequestActivity) {
        super();
        activity = friendsRequestActivity;
    }
}
