/*
 * Holds one comment on a news item as Gson reads it, each field tied to its JSON key by
 * @SerializedName, with plain getters and setters and a toString for logs.
 */
package com.tortatix.dospy.ui.news.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 一条新闻评论
 */
public class CommentBean {
    /**
     * The numeric fields are primitives, so a missing key leaves them at 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("newsId")
    private int newsId;
    @SerializedName("userId")
    private int userId;
    /**
     * Filled from the key usetName as written; a key spelled any other way leaves it null.
     */
    @SerializedName("usetName")
    private String userName;
    @SerializedName("userHead")
    private String userHead;
    @SerializedName("approve")
    private int approve;
    /**
     * Kept as a long with no unit fixed here; a missing key leaves 0.
     */
    @SerializedName("createTime")
    private long createTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Labels itself CoreNewsComments and prints userName under usetName.
        return "CoreNewsComments{" +
                "id=" + id +
                ", newsId=" + newsId +
                ", userId=" + userId +
                ", usetName='" + userName + '\'' +
                ", userHead='" + userHead + '\'' +
                ", approve=" + approve +
                ", createTime=" + createTime +
                '}';
    }
}
