/*
 * Gson target for a forum page. It holds the forum's fid and name, the sup_forum value, child
 * forums from sub_forum, the subjects on this page and string page counters. Fields are
 * package-private and have getters only; there are no setters.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSubject {
    @SerializedName("fid")
    String fid;
    @SerializedName("forum_name")
    String forum_name;
    @SerializedName("current_page")
    String current_page;
    /**
     * The field named totle_page is bound to the JSON key total_page and is returned by
     * getTotalPage.
     */
    @SerializedName("total_page")
    String totle_page;
    @SerializedName("sup_forum")
    String sup_forum;
    @SerializedName("sub_forum")
    List<Forum> sub_forum;
    @SerializedName("subject_list")
    List<Subject> subject_list;

    public List<Forum> getSubForum(){
        return sub_forum;
    }

    public String getSup_forum() {
        return sup_forum;
    }

    public List<Subject> getSubjectList() {
        return subject_list;
    }

    public String getCurrentPage(){
        return current_page;
    }

    public String getFid() {
        return fid;
    }

    public String getForumName() {
        return forum_name;
    }

    public String getTotalPage() {
        return totle_page;
    }

    @Override
    public String toString() {
        // Summarises only the id, name and page counters, leaving out sup_forum and both lists.
        return "fid:"+getFid()+"  forumName:"+ getForumName() +"  currentPage:"+ getCurrentPage()+" totlePage:"+getTotalPage();
    }
}
