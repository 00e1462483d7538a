/*
 * ORMLite and Gson model for a forum group.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;


import java.io.Serializable;

/**
 * 论坛版块分组
 */
public class Group implements Serializable {
    /**
     * Generated by the database on insert; gid is the server's key and is stored as text.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("gid")
    @DatabaseField
    private String gid;

    @SerializedName("title")
    @DatabaseField
    private String title;

    /**
     * Set by callers through setTime; not stamped here.
     */
    @SerializedName("time")
    @DatabaseField
    private long time;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
