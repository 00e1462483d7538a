package com.tortatix.dospy.ui.news.model;

/**
 * A favourite news item. Two are equal when their news ids are.
 */
public class NewsItem
{
    private String newsId;
    private String title;
    private String photoUrl;

    public String getNewsId()
    {
        return newsId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getPhotoUrl()
    {
        return photoUrl;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof NewsItem && ((NewsItem) o).newsId.equals(newsId);
    }

    @Override
    public int hashCode()
    {
        return newsId.hashCode();
    }
}
