package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of users (friends or friend requests). The page numbers arrive as strings.
 */
public class UserListBean implements Serializable {
    /**
     * Null when the "user_list" key is missing, which the callers read as "no users".
     */
    @SerializedName("user_list")
    List<User> userList;

    @SerializedName("current_page")
    String currentPage;

    @SerializedName("total_page")
    String totalPage;

    public List<User> getUserList() {
        return userList;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
