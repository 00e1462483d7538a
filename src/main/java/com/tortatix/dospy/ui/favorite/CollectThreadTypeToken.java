/*
 * Gson type token for a raw CommonDataBean reply, built as a subclass and holding the thread
 * favourites fragment.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class CollectThreadTypeToken extends TypeToken<CommonDataBean> {
    final FragmentCollectThread fragment;

    CollectThreadTypeToken(FragmentCollectThread fragment) {
        this.fragment = fragment;
    }
}
