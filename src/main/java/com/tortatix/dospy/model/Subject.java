/*
 * Represents one forum thread summary that Gson fills from JSON and ORMLite stores as a row keyed
 * by tid; Serializable lets it be written out whole. Every parsed field is a string column, counts
 * and yes/no flags included, so callers convert replies, views, has_image and has_video
 * themselves. is_click has neither annotation, so it is not a column. Gson fills it only from a
 * JSON key spelled is_click; otherwise it stays null until setIs_click is called.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Subject implements Serializable{
    /**
     * tid is the ORMLite primary key, so two subjects with the same tid map to one row.
     */
    @SerializedName("tid")
    @DatabaseField(id = true)
    String tid;
    @SerializedName("is_recommend")
    @DatabaseField
    private String is_recommend;
    @SerializedName("fid")
    @DatabaseField
    String fid;
    @SerializedName("f_name")
    @DatabaseField
    String f_name;
    @SerializedName("subject")
    @DatabaseField
    String subject;


    @SerializedName("has_image")
    @DatabaseField
    private String has_image;  //是否有图片
    /**
     * image_url is read by getImage_url but written by setImage_path; no setter uses the field's
     * own name.
     */
    @SerializedName("image_url")
    @DatabaseField
    private String image_url;
    @SerializedName("summary")
    @DatabaseField
    private String summary;   //摘要
    @SerializedName("has_video")
    @DatabaseField
    private String has_video;  //是否有视屏
    /**
     * Counts stay strings, so comparing or sorting them needs parsing first; compared as text, "9"
     * sorts after "10".
     */
    @SerializedName("replies")
    @DatabaseField
    private String replies;  //回贴数
    @SerializedName("views")
    @DatabaseField
    private String views;  //查看数
    @SerializedName("author_id")
    @DatabaseField
    String author_id;
    @SerializedName("author")
    @DatabaseField
    String author;
    /**
     * post_date and last_post keep the raw JSON strings, with no date parsing.
     */
    @SerializedName("post_date")
    @DatabaseField
    String post_date;
    @SerializedName("last_post")
    @DatabaseField
    String last_post;
    @SerializedName("last_poster")
    @DatabaseField
    String last_poster;

    public String getImage_url() {
        return image_url;
    }

    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImage_path(String imagePath) {
        this.image_url = imagePath;
    }
    /**
     * A Boolean object rather than boolean, so an unset value is null and unboxing it without a
     * null check throws. It is not saved to the database.
     */
    private Boolean is_click;  //是否读取过

    public Boolean getIs_click() {
        return is_click;
    }
    public void setIs_click(Boolean is_click) {
        this.is_click = is_click;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getHas_image() {
        return has_image;
    }

    public void setHas_image(String has_image) {
        this.has_image = has_image;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getLast_post() {
        return last_post;
    }

    public void setLast_post(String last_post) {
        this.last_post = last_post;
    }

    public String getLast_poster() {
        return last_poster;
    }

    public void setLast_poster(String last_poster) {
        this.last_poster = last_poster;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
