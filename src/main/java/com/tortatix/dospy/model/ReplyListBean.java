package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for a page of ReplyBean entries. Unlike the other page beans, current_page and
 * total_page are parsed straight into ints, so a non-numeric value makes parsing fail.
 */
public class ReplyListBean {
    @SerializedName("reply_list")
    List<ReplyBean> reply_list;
    @SerializedName("current_page")
    int currentPage;
    @SerializedName("total_page")
    int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReplyBean> getReply_list() {
        return reply_list;
    }
}
