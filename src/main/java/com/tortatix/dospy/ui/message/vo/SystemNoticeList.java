/*
 * Wraps one page of system notices from the server: Gson fills the list from notice_list and the
 * paging values from currentPage and totalPageNum. Both paging values are kept as strings, so any
 * numeric comparison needs parsing first.
 */
package com.tortatix.dospy.ui.message.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SystemNoticeList implements Serializable{
    @SerializedName("notice_list")
    List<SystemNotice> noticeList;

    @SerializedName("currentPage")
    String currentPage;

    /**
     * The JSON key differs from the field name; the field can be renamed freely, but the
     * annotation value must stay totalPageNum.
     */
    @SerializedName("totalPageNum")
    String totalPage;

    public SystemNoticeList(List<SystemNotice> noticeList, String currentPage, String totalPage) {
        this.noticeList = noticeList;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
    }

    public List<SystemNotice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<SystemNotice> noticeList) {
        this.noticeList = noticeList;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
