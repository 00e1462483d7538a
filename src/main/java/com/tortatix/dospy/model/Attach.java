/*
 * ORMLite row for one attachment image, keyed by aid.
 */
package com.tortatix.dospy.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 帖子的一张附件图片: aid 为上传后服务器给的编号, imagePath 为本地文件, 存草稿时记下 draftId
 */
public class Attach implements Serializable {
    @DatabaseField(id = true)
    private String aid;
    @DatabaseField
    private String desc;
    /**
     * Links the attachment to its draft's draftId, because Drafts does not store its attaches list
     * in the database.
     */
    @DatabaseField
    private long draftId;
    @DatabaseField
    private String imagePath;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Has no getter; the value is written only for the database column.
     */
    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
