/*
 * Gson and ORMLite model for one conversation row. Identity is the did alone, so equals and
 * hashCode let a merged list or set drop duplicates. compareTo orders rows newest first by the
 * numeric time string. type and uid have no SerializedName, so the server never fills them.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 会话 (公共消息或私信) 列表中的一条, 也是数据库中的一行 (did 为主键)
 * time 为毫秒时间的字符串; type ("public" / "private") 与 uid 由 DBInstance.addDialog 写入
 */
public class Dialog implements Serializable, Comparable<Dialog> {

    @SerializedName("did")
    @DatabaseField(id = true)
    int did;

    @SerializedName("fromUser")
    @DatabaseField
    String fromUser;

    @SerializedName("fromName")
    @DatabaseField
    String fromName;

    @SerializedName("toUser")
    @DatabaseField
    String toUser;

    @SerializedName("toName")
    @DatabaseField
    String toName;

    @SerializedName("time")
    @DatabaseField
    String time;

    @SerializedName("subject")
    @DatabaseField
    String subject;

    @SerializedName("is_readed")
    @DatabaseField
    boolean is_readed;

    @DatabaseField
    String type;

    @DatabaseField
    String uid;

    /**
     * The no-argument constructor lets ORMLite and Gson create instances before they set the
     * fields.
     */
    public Dialog() {
    }

    public int getDid() {
        return did;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToUser() {
        return toUser;
    }

    public String getToName() {
        return toName;
    }

    public String getTime() {
        return time;
    }

    public String getSubject() {
        return subject;
    }

    public boolean getIs_readed() {
        return is_readed;
    }

    public void setIs_readed(boolean is_readed) {
        this.is_readed = is_readed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** 同一 did 即同一会话, 列表合并时据此去重 */
    @Override
    public boolean equals(Object o) {
        return o instanceof Dialog && ((Dialog) o).did == did;
    }

    @Override
    public int hashCode() {
        // Uses did directly, so it always agrees with equals.
        return did;
    }

    /** 新的在前 (time 大的在前) */
    @Override
    public int compareTo(Dialog another) {
        // time must hold digits only, since it goes to Long.parseLong; a null time counts as 0, so
        // it sorts after every dated row.
        long mine = time == null ? 0 : Long.parseLong(time);
        long other = another.time == null ? 0 : Long.parseLong(another.time);
        // For example, time "2000" against "1000" returns -1, so the newer row comes first.
        return mine > other ? -1 : (mine < other ? 1 : 0);
    }
}
