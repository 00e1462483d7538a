/*
 * Gson TypeToken fixing a raw CommonDataBean parse type for UserInfoFragment replies; it holds
 * that fragment.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class UserInfoDataToken extends TypeToken<CommonDataBean> {
    final UserInfoFragment fragment;
    
    UserInfoDataToken(UserInfoFragment userInfoFragment) {
        super();
        fragment = userInfoFragment;
    }
}
