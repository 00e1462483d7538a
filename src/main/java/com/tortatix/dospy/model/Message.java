/*
 * Read-only Gson model for one message, with no setters.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条消息 (聊天记录或系统消息): summary 为 html 内容, time 为毫秒时间的字符串
 */
public class Message implements Serializable {

    @SerializedName("fromUser")
    String fromUser;

    @SerializedName("fromName")
    String fromName;

    /**
     * A string, so callers convert it before doing any date math.
     */
    @SerializedName("time")
    String time;

    @SerializedName("summary")
    String summary;

    @SerializedName("avatar")
    String avatar;

    public String getFromUser() {
        return fromUser;
    }

    public String getFromName() {
        return fromName;
    }

    public String getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getAvatar() {
        return avatar;
    }
}
