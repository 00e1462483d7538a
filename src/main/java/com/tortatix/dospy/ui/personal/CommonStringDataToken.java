/*
 * Subclasses TypeToken so Gson can read the generic type CommonDataBean<String> from the
 * superclass, and stores the avatar upload task passed in.
 */
package com.tortatix.dospy.ui.personal;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CommonStringDataToken extends TypeToken<CommonDataBean<String>> {

    CommonStringDataToken(FragmentCorePersonal.UploadAvatarTask uploadavatartask) {
        super();
        this.holder = uploadavatartask;
    }

    final FragmentCorePersonal.UploadAvatarTask holder;
}
