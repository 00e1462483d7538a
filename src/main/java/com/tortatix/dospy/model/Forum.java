/*
 * ORMLite and Gson model for a saved forum, with its database row id separate from the forum's
 * fid.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;


import java.io.Serializable;

/**
 * 本地保存的论坛版块 (收藏与浏览记录)
 */
public class Forum implements Serializable {
    /**
     * Generated by the database on insert and kept apart from fid, so the same forum may appear in
     * more than one row.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("fid")
    @DatabaseField
    private Integer fid;

    @SerializedName("title")
    @DatabaseField
    private String title;

    @SerializedName("imagepath")
    @DatabaseField
    private String imagepath;

    @SerializedName("form_gid")
    @DatabaseField
    private String form_gid;

    /**
     * A long that callers set themselves; this class never fills it.
     */
    @SerializedName("time")
    @DatabaseField
    private long time;

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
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

    public String getForm_gid() {
        return form_gid;
    }

    public void setForm_gid(String form_gid) {
        this.form_gid = form_gid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
