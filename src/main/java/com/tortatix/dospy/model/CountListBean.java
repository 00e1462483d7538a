/*
 * Gson target for a JSON object whose country_list array becomes a list of CountBean. The setter
 * lets callers swap in a different list.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountListBean {
    @SerializedName("country_list")
    public List<CountBean> country_list;

    public List<CountBean> getCountry_list() {
        return country_list;
    }

    public void setCountry_list(List<CountBean> country_list) {
        this.country_list = country_list;
    }
}
