/*
 * Thread page model used both for display and as an ORMLite row keyed by tid. Only fields marked
 * DatabaseField are stored. isFavorite, categoryName, iconUrl, threadUrl, the page counters and
 * posts are lost when a row is read back. The posts then have to be rebuilt from postString.
 */
package com.tortatix.dospy.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情的一页; 离线阅读时以 tid 为主键存入数据库, 楼层以 JSON 存在 postString
 */
public class ThreadDetailDataBean implements Serializable {
    @DatabaseField(id = true)
    private String tid;
    @DatabaseField
    private String date;
    /**
     * The stored form of the posts, since the posts list itself is not a column.
     */
    @DatabaseField
    private String postString;
    @DatabaseField
    private int views;
    @DatabaseField
    private int count;
    private int isFavorite;
    private String categoryName;
    private String iconUrl;
    @DatabaseField
    private String threadName;
    private String threadUrl;
    private String totalPage;
    private String currentPage;
    /**
     * Not persisted; getPosts creates an empty list when it is null.
     */
    private List<Post> posts;

    public String getDate() {
        return date;
    }

    public String getPostString() {
        return postString;
    }

    public int getViews() {
        return views;
    }

    public int getCount() {
        return count;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getThreadUrl() {
        return threadUrl;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<Post> getPosts() {
        // Also covers a null passed to setPosts, which is replaced by a new empty list on the next
        // read.
        if (posts == null) {
            posts = new ArrayList<Post>();
        }
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
