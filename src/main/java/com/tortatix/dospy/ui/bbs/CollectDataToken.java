/*
 * Gson type token for a raw CommonDataBean that keeps a reference to the collect fragment it was
 * created for.
 */
package com.tortatix.dospy.ui.bbs;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;

/**
 * 收藏数据获取.
 */
class CollectDataToken extends TypeToken<CommonDataBean> {
    final FragmentCollectForum fragment;

    CollectDataToken(FragmentCollectForum fragment) {
        this.fragment = fragment;
    }
}
