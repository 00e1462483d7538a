/*
 * Groups a list of Subjects under a date string and flags whether they came from offline data.
 * Equality and hash use only the date, so two beans with the same date count as one in sets and
 * maps.
 */
package com.tortatix.dospy.model;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    private String Date;         //日期
    private List<Subject> childeList;
    private Boolean is_offline=false;   //是不是离线数据

    public void setIs_offline(Boolean is_offline) {
        this.is_offline = is_offline;
    }

    public Boolean getIs_offline() {
        return is_offline;
    }

    public List<Subject>getChildeList(){
        return childeList;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
    public void setChildeList(List<Subject> childeDataList) {
        this.childeList = childeDataList;
    }

    /**
     * Compares dates only, ignoring the list and the offline flag, and returns false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            RecommendBean recommendBean = (RecommendBean) obj;
            return recommendBean.getDate().equals(this.Date);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null date and otherwise the date string's own hash, matching equals.
        return Date == null ? 0 : Date.hashCode();
    }
}
