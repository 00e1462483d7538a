/*
 * Gson target for a page carrying two Subject lists, one from subject_list and one from
 * reply_list, plus current_page and total_page as strings. Entries from reply_list are parsed as
 * Subject objects too, so both lists share one item type.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPostListBean {
    @SerializedName("subject_list")
    public List<Subject> subject_list;
    @SerializedName("reply_list")
    public List<Subject> reply_list;
    @SerializedName("current_page")
    public String current_page;
    @SerializedName("total_page")
    public String total_page;

    public List<Subject> getReply_list() {
        return reply_list;
    }

    public List<Subject> getSubject_list() {
        return subject_list;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

}
