/*
 * Gson TypeToken fixing CommonDataBean<UserListBean> as the FRIEND_LIST reply type for
 * UserSelectFragment; it holds the fragment that sent the request.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.UserListBean;

class UserSelectListToken extends TypeToken<CommonDataBean<UserListBean>> {
    final UserSelectFragment fragment;

    UserSelectListToken(UserSelectFragment userSelectFragment) {
        super();
        fragment = userSelectFragment;
    }
}
