/*
 * Gson type token for a CommonDataBean wrapping SearchThreadResult; FragmentSearchThread hands it
 * to addRequest with each search request.
 */
package com.tortatix.dospy.ui.bbs;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.bbs.vo.SearchThreadResult;

class SearchThreadResultToken extends TypeToken<CommonDataBean<SearchThreadResult>> {
    final FragmentSearchThread fragment;

    SearchThreadResultToken(FragmentSearchThread fragment) {
        this.fragment = fragment;
    }
}
