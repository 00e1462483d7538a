/*
 * Describes one article entry that Gson parses and ORMLite saves as a row. Most fields come from
 * the JSON keys named in SerializedName and are also database columns. The primary key date and
 * the column postString have no SerializedName, so Gson binds them only to JSON keys spelled
 * exactly like the field names; otherwise they stay null until their setters run. The parsed
 * postList, from key Post, is not a column, so an object read back from the database has a null
 * postList.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class OfflineBean {
    /**
     * id is read from JSON and stored as a column, but the table's primary key is date, not id.
     */
    @SerializedName("id")
    @DatabaseField
    public String id;
    @SerializedName("table_color")
    @DatabaseField
    public String table_color;
    @SerializedName("tid")
    @DatabaseField
    public String tid;
    @SerializedName("subject")
    @DatabaseField
    public String subject;
    @SerializedName("summary")
    @DatabaseField
    public String summary;
    @SerializedName("image")
    @DatabaseField
    public String image;
    @SerializedName("status")
    @DatabaseField
    public String status;
    /**
     * datetime, publishtime, publishdate and dateline are separate JSON keys. Each is stored as an
     * unconverted string column with no parsing between them.
     */
    @SerializedName("datetime")
    @DatabaseField
    public String datetime;
    @SerializedName("publishtime")
    @DatabaseField
    public String publishtime;
    @SerializedName("publishdate")
    @DatabaseField
    public String publishdate;
    @SerializedName("statustitle")
    @DatabaseField
    public String statustitle;
    @SerializedName("displayorder")
    @DatabaseField
    public String displayorder;
    @SerializedName("dateline")
    @DatabaseField
    public String dateline;
    /**
     * Primary key of the ORMLite table. Gson fills it only from a JSON key literally named date,
     * so it is usually assigned through setDate before saving.
     */
    @DatabaseField(id = true)
    public String date;
    /**
     * A stored column with no SerializedName, so Gson fills it only from a JSON key spelled
     * postString; otherwise it is set through setPostString.
     */
    @DatabaseField
    public String postString;

    /**
     * Parsed from the JSON key Post but not declared as a database column, so it is lost when an
     * object is saved and read back.
     */
    @SerializedName("Post")
    public List<Post> postList;

    public List<Post> getPostList() {
        return postList;
    }

    /**
     * Replaces only the in-memory list; postString and the stored row are left unchanged.
     */
    public void setPostList(List<Post> postList) {
        this.postList = postList;
    }

    public String getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPostString() {
        return postString;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatustitle() {
        return statustitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTable_color() {
        return table_color;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPostString(String postString) {
        this.postString = postString;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatustitle(String statustitle) {
        this.statustitle = statustitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTable_color(String table_color) {
        this.table_color = table_color;
    }
}
