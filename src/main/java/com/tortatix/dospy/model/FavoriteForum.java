/*
 * ORMLite and Gson model for one forum favorited locally.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;


import java.io.Serializable;

/**
 * 未登录时本地收藏的版块
 */
public class FavoriteForum implements Serializable {
    /**
     * Assigned by the database when the row is inserted; no accessor exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("fid")
    @DatabaseField
    private int fid;

    @SerializedName("title")
    @DatabaseField
    private String title;

    @SerializedName("imagepath")
    @DatabaseField
    private String imagepath;

    /**
     * A plain long that callers set; nothing here fills it in.
     */
    @SerializedName("time")
    @DatabaseField
    private long time;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
