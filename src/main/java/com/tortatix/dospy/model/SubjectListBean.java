/*
 * Gson model for one page of threads.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a user's threads with its paging counters.
 */
public class SubjectListBean implements Serializable {
    /**
     * Stays null when the JSON has no subject_list key.
     */
    @SerializedName("subject_list")
    List<Subject> subjectList;

    /**
     * Page counters are ints here, unlike UserListBean's strings.
     */
    @SerializedName("current_page")
    int currentPage;

    @SerializedName("total_page")
    int totalPage;

    public List<Subject> getSubjectList() {
        return subjectList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
