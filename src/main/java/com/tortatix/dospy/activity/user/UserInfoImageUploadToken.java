/*
 * Gson TypeToken fixing CommonDataBean<String> as the parse type for avatar upload replies; it
 * holds the UploadAvatarTask callback.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class UserInfoImageUploadToken extends TypeToken<CommonDataBean<String>> {
    final UserInfoFragment.UploadAvatarTask callback;
    UserInfoImageUploadToken(UserInfoFragment.UploadAvatarTask uploadAvatarTask) {
        super();
        callback = uploadAvatarTask;
    }
}
