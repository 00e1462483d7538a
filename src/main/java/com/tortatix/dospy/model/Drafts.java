/*
 * ORMLite row for one unsent post, keyed by its creation time in milliseconds. Its attachments are
 * not a column: each Attach row stores this draftId and links back that way. The constructor
 * stamps both draftId and time, and when ORMLite loads a row, the stored values replace those
 * stamps.
 */
package com.tortatix.dospy.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未发出的帖子: actionType 为 post_new / post_reply / post_quote / post_edit, draftId 与 time 为创建时的毫秒数
 */
public class Drafts implements Serializable {
    /**
     * No setter exists, so the id is fixed at construction or by ORMLite when it loads the row.
     */
    @DatabaseField(id = true)
    private long draftId;
    @DatabaseField
    private String actionType;
    @DatabaseField
    private String fid;
    @DatabaseField
    private String tid;
    @DatabaseField
    private String pid;
    @DatabaseField
    private String reply_pid;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private String categoryName;
    /**
     * The same millisecond value as draftId, kept as text.
     */
    @DatabaseField
    private String time;
    /**
     * Not persisted; it starts empty and is filled through getAttaches, which returns this same
     * list.
     */
    private List<Attach> attaches = new ArrayList<Attach>();

    public Drafts() {
        // ORMLite also calls this constructor when it loads a row, and then overwrites both values
        // with the stored ones.
        draftId = System.currentTimeMillis();
        time = String.valueOf(draftId);
    }

    public long getDraftId() {
        return draftId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReply_pid() {
        return reply_pid;
    }

    public void setReply_pid(String reply_pid) {
        this.reply_pid = reply_pid;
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTime() {
        return time;
    }

    public List<Attach> getAttaches() {
        return attaches;
    }
}
