/*
 * Gson type token for a CommonDataBean wrapping ForumList; it keeps a reference to the collect
 * fragment it was created for.
 */
package com.tortatix.dospy.ui.bbs;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.bbs.vo.ForumList;

class ForumListToken extends TypeToken<CommonDataBean<ForumList>> {
    final FragmentCollectForum fragment;

    ForumListToken(FragmentCollectForum fragment) {
        this.fragment = fragment;
    }
}
