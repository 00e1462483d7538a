/*
 * Plain holder for one album built from the media library. Its image list starts empty and has no
 * setter, so callers fill it through getBitList.
 */
package com.tortatix.dospy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册 (媒体库的一个目录): 名称、封面图片的媒体库编号、图片数 (字符串) 与其中的图片
 */
public class Album implements Serializable {
    private String name;
    private int bitmap;
    private String count;
    /**
     * Never null; the returned list is this same instance, so adding to it changes the album.
     */
    private List<Item> bitList = new ArrayList<Item>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Item> getBitList() {
        return bitList;
    }
}
