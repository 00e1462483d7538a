/*
 * Gson model for one page of dialogs.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 一页会话; 页码以字符串返回
 */
public class DialogList implements Serializable {

    @SerializedName("dialog_list")
    List<Dialog> dialogList;

    @SerializedName("current_page")
    String currentPage;

    /**
     * A string, so callers parse it before doing page arithmetic.
     */
    @SerializedName("total_page")
    String totalPage;

    public List<Dialog> getDialogList() {
        return dialogList;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
