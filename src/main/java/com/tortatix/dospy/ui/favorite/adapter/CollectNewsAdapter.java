package com.tortatix.dospy.ui.favorite.adapter;

import android.content.Context;

import com.tortatix.dospy.ui.news.model.NewsItem;

import java.util.List;

/**
 * Favourite news with the select mode of CollectionAdapter; a row shows the news title.
 */
public class CollectNewsAdapter extends CollectionAdapter<NewsItem>
{
    public CollectNewsAdapter(List<NewsItem> news, Context context)
    {
        super(news, context);
    }

    @Override
    protected String getTitle(NewsItem item)
    {
        return item.getTitle();
    }
}
