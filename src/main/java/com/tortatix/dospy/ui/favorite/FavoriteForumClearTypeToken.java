/*
 * Gson type token for a raw CommonDataBean reply to clearing favourite forums; it keeps the forum
 * fragment in a field.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class FavoriteForumClearTypeToken extends TypeToken<CommonDataBean> {
    final FragmentMyFavoriteForum fragment;

    FavoriteForumClearTypeToken(FragmentMyFavoriteForum fragment) {
        this.fragment = fragment;
    }
}
