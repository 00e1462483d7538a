package com.tortatix.dospy.ui.favorite;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.ui.news.model.NewsFavoriteList;

/**
 * Gson type of the favourite-news page that FragmentCollectNews requests.
 */
class CollectNewsListListener extends TypeToken<CommonDataBean<NewsFavoriteList>> {
    CollectNewsListListener(FragmentCollectNews news) {
    }
}
