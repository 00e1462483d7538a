/*
 * Holds one page of a news feed as Gson reads it: a top list and a regular news list of
 * NewsItemBean, plus the currentIndex and nextIndex ints sent with them.
 */
package com.tortatix.dospy.ui.news.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新闻类型
 */
public class NewsListBean {
    /**
     * The two lists are separate, and a missing key leaves that list null rather than empty.
     */
    @SerializedName("top")
    private List<NewsItemBean> top;
    @SerializedName("news")
    private List<NewsItemBean> news;
    /**
     * Both indexes default to 0 when their key is absent.
     */
    @SerializedName("currentIndex")
    private int currentIndex;
    @SerializedName("nextIndex")
    private int nextIndex;

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<NewsItemBean> getNews() {
        return news;
    }

    public void setNews(List<NewsItemBean> news) {
        this.news = news;
    }

    public List<NewsItemBean> getTop() {
        return top;
    }

    public void setTop(List<NewsItemBean> top) {
        this.top = top;
    }

    @Override
    public String toString() {
        return "NewsType{" +
                "news=" + news +
                ", top=" + top +
                ", currentIndex=" + currentIndex +
                ", nextIndex=" + nextIndex +
                '}';
    }
}
