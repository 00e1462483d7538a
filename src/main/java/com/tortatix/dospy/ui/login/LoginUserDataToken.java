package com.tortatix.dospy.ui.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.User;

/**
 * Gson type of the login result: a CommonDataBean wrapping a User.
 */
class LoginUserDataToken extends TypeToken<CommonDataBean<User>> {
}
