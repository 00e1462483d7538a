/*
 * Photo entry that travels between screens as a Parcelable and is also Serializable. writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.tortatix.dospy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 相册里的一张图片: 媒体库编号、文件路径与拍摄时间, 以及是否被选中
 */
public class Item implements Parcelable, Serializable {
    private int photoId;
    private String photoPath;
    private String date;
    /**
     * Starts false from the public constructor; only setSelect or a parcel changes it.
     */
    private boolean select;

    public Item(int photoId, String photoPath, String date) {
        this.photoId = photoId;
        this.photoPath = photoPath;
        this.date = date;
    }

    /**
     * Reads in the order writeToParcel writes: photoId, photoPath, date, then select as an int.
     */
    protected Item(Parcel in) {
        photoId = in.readInt();
        photoPath = in.readString();
        date = in.readString();
        select = in.readInt() == 1;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoId);
        dest.writeString(photoPath);
        dest.writeString(date);
        // A boolean stored as 1 or 0; the constructor treats only 1 as selected.
        dest.writeInt(select ? 1 : 0);
    }

    /**
     * Android looks up this field, named CREATOR, to rebuild items from a parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
