package com.tortatix.dospy.ui.news.model;

import java.util.List;

/**
 * One page of favourite news, with the count of all of them.
 */
public class NewsFavoriteList
{
    private int totalCount;
    private List<NewsItem> newsList;

    public int getTotalCount()
    {
        return totalCount;
    }

    public List<NewsItem> getNewsList()
    {
        return newsList;
    }
}
