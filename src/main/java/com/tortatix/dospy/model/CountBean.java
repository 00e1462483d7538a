/*
 * Gson model for one country or region, named by its JSON keys.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

/**
 * 国家或地区: c_code 区号(如 "0086"), full_name 名称, c_name 简称(如 "cn")
 */
public class CountBean {
    @SerializedName("c_code")
    private String c_code;
    @SerializedName("full_name")
    private String full_name;
    @SerializedName("c_name")
    private String c_name;

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getC_name() {
        return c_name;
    }

    /** 选择轮上显示的文字 */
    @Override
    public String toString() {
        // Joins name and code with one space, for example full_name "X" and c_code "0086" give "X
        // 0086"; a missing field prints as "null".
        return full_name + " " + c_code;
    }
}
