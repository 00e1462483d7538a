/*
 * Gson TypeToken fixing the parse type CommonDataBean<User> for PersonalActivity's user replies,
 * keeping the generic argument past erasure.
 */
package com.tortatix.dospy.activity.user;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

class PersonalUserToken extends TypeToken<CommonDataBean<User>> {
    final PersonalActivity activity;
    
    PersonalUserToken(PersonalActivity personalActivity) {
        super();
        activity = personalActivity;
    }
}
