/*
 * Gson model for one post, plus an image list that is built on the client.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子的一楼: 内容为 BBCode ([image]url[/image], [video]url[/video]), postDate 为 Unix 秒
 */
public class Post implements Serializable {
    @SerializedName("pid")
    private String pid;
    @SerializedName("tid")
    private String tid;
    @SerializedName("lou")
    private int lou;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("postDate")
    private long postDate;
    @SerializedName("fromClient")
    private String fromClient;
    @SerializedName("user")
    private User user;
    /** 正文里的图片地址, 由页面显示时从 content 提取, 不来自服务器 */
    private transient ArrayList<String> imageArray;

    public String getPid() {
        return pid;
    }

    public String getTid() {
        return tid;
    }

    public int getLou() {
        return lou;
    }

    public void setLou(int lou) {
        this.lou = lou;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public long getPostDate() {
        return postDate;
    }

    public String getFromClient() {
        // Returns "" instead of null so callers can show or concatenate it directly.
        return fromClient == null ? "" : fromClient;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<String> getImageArray() {
        // Created on first access, so callers always get a list to add to.
        if (imageArray == null) {
            imageArray = new ArrayList<String>();
        }
        return imageArray;
    }
}
