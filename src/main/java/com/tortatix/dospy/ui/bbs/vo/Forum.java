/*
 * A board record that is both an ORMLite row keyed by id and a Parcelable, so it can be stored and
 * passed between components. Each field is written to the parcel in one order and read back in the
 * same order. favoriteTime is zero until setFavoriteTime fills it.
 */
package com.tortatix.dospy.ui.bbs.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One board (版面) of the forum list. Also the row of the frequently used boards table, which keeps
 * the time (seconds) the board was last opened.
 */
@DatabaseTable(tableName = "bbs_forum")
public class Forum implements Parcelable
{
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String color;
    @DatabaseField
    private String desc;
    /**
     * Stays 0 for a board that was never opened, since the class sets it only through
     * setFavoriteTime.
     */
    @DatabaseField
    private int favoriteTime;

    public Forum()
    {
    }

    /**
     * Reads must follow writeToParcel's order exactly (int, four strings, int). Swapping two reads
     * would silently put, say, the icon into name.
     */
    protected Forum(Parcel in)
    {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        color = in.readString();
        desc = in.readString();
        favoriteTime = in.readInt();
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getColor()
    {
        return color;
    }

    public String getDesc()
    {
        return desc;
    }

    public int getFavoriteTime()
    {
        return favoriteTime;
    }

    public void setFavoriteTime(int favoriteTime)
    {
        this.favoriteTime = favoriteTime;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(color);
        dest.writeString(desc);
        dest.writeInt(favoriteTime);
    }

    /**
     * Android looks up this static CREATOR to rebuild a Forum from a parcel. newArray backs typed
     * array creation.
     */
    public static final Creator<Forum> CREATOR = new Creator<Forum>()
    {
        @Override
        public Forum createFromParcel(Parcel in)
        {
            return new Forum(in);
        }

        @Override
        public Forum[] newArray(int size)
        {
            return new Forum[size];
        }
    };
}
