/*
 * Gson type token for a raw CommonDataBean reply to deleting one favourite forum; it keeps the
 * forum fragment in a field.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class FavoriteForumDeleteTypeToken extends TypeToken<CommonDataBean> {
    final FragmentMyFavoriteForum fragment;

    FavoriteForumDeleteTypeToken(FragmentMyFavoriteForum fragment) {
        this.fragment = fragment;
    }
}
