/*
 * Gson type token for a raw CommonDataBean reply to deleteFavorite, holding the news favourites
 * fragment.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

class NewsDeleteTypeToken extends TypeToken<CommonDataBean> {
    final FragmentMyFavoriteNews fragment;

    NewsDeleteTypeToken(FragmentMyFavoriteNews fragment) {
        this.fragment = fragment;
    }
}
