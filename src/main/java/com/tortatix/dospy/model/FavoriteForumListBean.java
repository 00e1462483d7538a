/*
 * Gson target for one page of favorite forums: the category_list array becomes Forum objects.
 * current_page and total_page arrive as strings, so callers parse them before comparing pages.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteForumListBean {
    @SerializedName("category_list")
    public List<Forum> category_list;
    @SerializedName("current_page")
    public String current_page;
    @SerializedName("total_page")
    public String total_page;


    public List<Forum> getCategory_list() {
        return category_list;
    }


    public String getCurrent_page() {
        return current_page;
    }


    public String getTotal_page() {
        return total_page;
    }


}
