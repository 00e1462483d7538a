/*
 * Holds one news article's detail as Gson reads it from JSON, with keys mapped through
 * @SerializedName. NewsDetailTemplate takes title, from, content and trueTime from it to fill its
 * HTML page.
 */
package com.tortatix.dospy.ui.news.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 一条新闻的详情
 */
public class NewsDetailBean {
    /**
     * Numeric ids here, while NewsItemBean keeps id and classid as strings.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("classid")
    private int classId;
    @SerializedName("title")
    private String title;
    @SerializedName("writer")
    private String writer;
    /**
     * Read from the key befrom; it fills the [WMDetailNewsFrom] placeholder of the detail page.
     */
    @SerializedName("befrom")
    private String from;
    /**
     * Read from newstext and inserted into the page as is, so any markup in it, image tags
     * included, becomes part of the page.
     */
    @SerializedName("newstext")
    private String content;
    @SerializedName("url")
    private String url;
    @SerializedName("newstime")
    private long newsTime;
    /**
     * The date shown on the detail page comes from this value, read as epoch milliseconds, not
     * from newsTime.
     */
    @SerializedName("truetime")
    private long trueTime;
    @SerializedName("keyid")
    private String keyId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public long getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(long newsTime) {
        this.newsTime = newsTime;
    }

    public long getTrueTime() {
        return trueTime;
    }

    public void setTrueTime(long trueTime) {
        this.trueTime = trueTime;
    }


    @Override
    public String toString() {
        return "CoreNewsDetail{" +
                "id=" + id +
                ", classid=" + classId +
                ", title='" + title + '\'' +
                ", writer='" + writer + '\'' +
                ", befrom='" + from + '\'' +
                ", newstext='" + content + '\'' +
                ", url='" + url + '\'' +
                ", newstime='" + newsTime + '\'' +
                ", truetime='" + trueTime + '\'' +
                ", keyid='" + keyId + '\'' +
                '}';
    }
}
