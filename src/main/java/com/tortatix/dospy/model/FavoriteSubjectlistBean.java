/*
 * Gson target for one page of favorite subjects, with subject_list mapped to Subject objects. The
 * page counters current_page and total_page are kept as strings rather than numbers.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteSubjectlistBean {
    @SerializedName("subject_list")
    public List<Subject> subject_list;
    @SerializedName("current_page")
    public String current_page;
    @SerializedName("total_page")
    public String total_page;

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
