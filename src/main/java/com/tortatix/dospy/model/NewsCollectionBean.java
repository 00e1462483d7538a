/*
 * Holds three notification flags read from JSON, has_new_reply, has_new_message and
 * has_friend_request, each kept as a string. Each flag starts as an empty string, so a key missing
 * from the JSON leaves empty text rather than null. Serializable lets the whole object be stored
 * or passed as one value.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsCollectionBean implements Serializable{
    @SerializedName("has_new_reply")
    String hasNewReply="";
    @SerializedName("has_new_message")
    String hasNewMessage="";
    @SerializedName("has_friend_request")
    String hasFriendRequest="";

    public String getHasNewReply() {
        return hasNewReply;
    }

    public void setHasNewReply(String hasNewReply) {
        this.hasNewReply = hasNewReply;
    }

    public String getHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(String hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public String getHasFriendRequest() {
        return hasFriendRequest;
    }

    public void setHasFriendRequest(String hasFriendRequest) {
        this.hasFriendRequest = hasFriendRequest;
    }
}
