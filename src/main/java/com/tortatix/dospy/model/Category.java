/*
 * Holds a named group of Forum entries. Gson fills it from JSON whose array key is "list", or
 * local code builds it with a name.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category {
    long cid;
    String name;
    @SerializedName("list")
    List<Forum> category;

    public Category(){

    }

    /**
     * Starts with id -1 and an empty list. The no-arg constructor instead leaves the list null
     * until Gson fills it.
     */
    public Category(String name){
        this.cid=-1;
        this.name =name;
        category=new ArrayList<Forum>();
    }

    public void setId(long id) {
        this.cid = id;
    }

    public long getId() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public List<Forum> getCategory() {
        return category;
    }

    /**
     * Equality compares only cid. hashCode matches this by folding the 64-bit id into 32 bits,
     * XORing its high half into its low half.
     */
    @Override
    public boolean equals(Object obj) {
        return ((Category)obj).cid==this.cid;
    }

    @Override
    public int hashCode() {
        return (int) (cid ^ (cid >>> 32));
    }
}
