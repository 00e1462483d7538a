package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to answering a friend request: the uid of the user whose request was answered.
 */
public class AgreeUserBean implements Serializable {
    @SerializedName("uid")
    String uid;

    public String getUid() {
        return uid;
    }
}
