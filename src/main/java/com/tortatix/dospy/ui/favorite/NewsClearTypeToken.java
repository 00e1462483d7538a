/*
 * Gson type token for a raw CommonDataBean reply to clearFavorites, holding the news favourites
 * fragment.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class NewsClearTypeToken extends TypeToken<CommonDataBean> {
    final FragmentMyFavoriteNews fragment;

    NewsClearTypeToken(FragmentMyFavoriteNews fragment) {
        this.fragment = fragment;
    }
}
