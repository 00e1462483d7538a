/*
 * Holds one entry of a news list as Gson reads it, keys mapped through @SerializedName.
 * NewsListAdapter shows title, content, newsTime, commentNumber and titlePic for each row.
 * NewsListBean holds lists of these.
 */
package com.tortatix.dospy.ui.news.bean;

import com.google.gson.annotations.SerializedName;

/**
 * news列表中的一条新闻
 */
public class NewsItemBean {
    /**
     * id and classid are strings here, unlike the int fields of NewsDetailBean.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("classid")
    private String classId;
    @SerializedName("title")
    private String title;
    /**
     * A null value leaves the row on its placeholder image. A non-null one is loaded only when the
     * adapter was built to show images.
     */
    @SerializedName("titlepic")
    private String titlePic;
    @SerializedName("topImageUrl")
    private String topImageUrl;
    @SerializedName("writer")
    private String writer;
    @SerializedName("befrom")
    private String from;
    @SerializedName("newstext")
    private String content;
    /**
     * The adapter shows this formatted as yyyy-MM-dd HH:mm. A missing key leaves 0.
     */
    @SerializedName("newstime")
    private long newsTime;
    /**
     * Read from truetime; the list rows do not show it.
     */
    @SerializedName("truetime")
    private long trueTime;
    /**
     * Kept as text; the adapter shows 0 when it is null.
     */
    @SerializedName("commentNumber")
    private String commentNumber;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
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

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    @Override

    public String toString() {
        // Labels itself BeanCoreNews and prints fields under their JSON key names, so log lines
        // match the incoming payload.
        return "BeanCoreNews{" +
                "id='" + id + '\'' +
                ", classid='" + classId + '\'' +
                ", title='" + title + '\'' +
                ", titlepic='" + titlePic + '\'' +
                ", topImageUrl='" + topImageUrl + '\'' +
                ", writer='" + writer + '\'' +
                ", befrom='" + from + '\'' +
                ", newstext='" + content + '\'' +
                ", newstime=" + newsTime +
                ", truetime=" + trueTime +
                ", commentNumber='" + commentNumber + '\'' +
                '}';
    }
}
