/*
 * Gson type token that captures CommonDataBean<NewsListBean>; loadNews passes it to addRequest to
 * describe the list response.
 */
package com.tortatix.dospy.ui.news;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.news.bean.NewsListBean;

class NewsListDataTypeToken extends TypeToken<CommonDataBean<NewsListBean>> {

    final FragmentCoreNewsList fragment;

    NewsListDataTypeToken(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }
}
