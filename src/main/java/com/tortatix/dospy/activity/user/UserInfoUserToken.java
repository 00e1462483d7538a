/*
 * Gson TypeToken fixing CommonDataBean<User> as the parse type for UserInfoFragment's user
 * replies; it holds that fragment.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class UserInfoUserToken extends TypeToken<CommonDataBean<User>> {
    final UserInfoFragment fragment;
    
    UserInfoUserToken(UserInfoFragment userInfoFragment) {
        super();
        fragment = userInfoFragment;
    }
}
