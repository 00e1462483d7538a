/*
 * Gson type token for a user detail response, capturing CommonDataBean<DospyUser> so the generic
 * payload type survives erasure.
 */
package com.tortatix.dospy.ui.message;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;

class DospyUserDetailTypeToken extends TypeToken<CommonDataBean<DospyUser>>{

    final FragmentDetailMessage owner;

    DospyUserDetailTypeToken(FragmentDetailMessage owner) {
        this.owner = owner;
    }
}
