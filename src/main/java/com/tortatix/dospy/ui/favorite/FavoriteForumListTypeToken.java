/*
 * Gson type token for a CommonDataBean wrapping a FavoriteForumListBean; being a subclass keeps
 * the generic argument at runtime. It keeps the forum fragment.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.FavoriteForumListBean;

class FavoriteForumListTypeToken extends TypeToken<CommonDataBean<FavoriteForumListBean>> {
    final FragmentMyFavoriteForum fragment;

    FavoriteForumListTypeToken(FragmentMyFavoriteForum fragment) {
        this.fragment = fragment;
    }
}
