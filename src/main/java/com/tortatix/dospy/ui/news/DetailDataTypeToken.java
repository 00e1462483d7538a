/*
 * Gson type token that captures the generic type CommonDataBean<NewsDetailBean> for a news detail
 * response, and keeps the given detail fragment.
 */
package com.tortatix.dospy.ui.news;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.news.bean.NewsDetailBean;

class DetailDataTypeToken extends TypeToken<CommonDataBean<NewsDetailBean>> {
    final FragmentCoreNewsDetail detail;

    DetailDataTypeToken(FragmentCoreNewsDetail detail) {
        this.detail = detail;
    }
}
