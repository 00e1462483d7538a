/*
 * Gson type token for a CommonDataBean wrapping a CollectionList; being a subclass keeps that
 * generic argument at runtime. It holds the thread fragment.
 */
package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.favorite.vo.CollectionList;

class CollectionListTypeToken extends TypeToken<CommonDataBean<CollectionList>> {
    final FragmentCollectThread fragment;

    CollectionListTypeToken(FragmentCollectThread fragment) {
        this.fragment = fragment;
    }
}
