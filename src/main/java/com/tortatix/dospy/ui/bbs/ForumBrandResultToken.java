/*
 * Gson type token for a CommonDataBean wrapping a list of ForumBrandResult; it keeps a reference
 * to the all-forum fragment it was built for.
 */
package com.tortatix.dospy.ui.bbs;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.bbs.vo.ForumBrandResult;

import java.util.List;

/**
 * 品牌版面列表token.
 */
class ForumBrandResultToken extends TypeToken<CommonDataBean<List<ForumBrandResult>>> {
    final FragmentAllForum fragment;

    ForumBrandResultToken(FragmentAllForum fragment) {
        this.fragment = fragment;
    }
}
