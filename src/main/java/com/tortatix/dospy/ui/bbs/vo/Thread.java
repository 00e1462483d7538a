/*
 * A Parcelable thread record that carries ids, text fields and a has-image flag between screens.
 * writeToParcel and the Parcel constructor walk the fields in the same fixed order: long, int,
 * five strings, int. Replies, views and the last-post time are kept as strings, so callers that
 * need numbers parse them themselves.
 */
package com.tortatix.dospy.ui.bbs.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One thread (主题) of a board list or a search result. last_post is Unix seconds as a string.
 */
public class Thread implements Parcelable
{
    /**
     * A long rather than int, so it is written with writeLong and must be read back with readLong.
     * Mixing the two would misalign every later field.
     */
    private long tid;
    private int fid;
    private String subject;
    private String author_name;
    private String replies;
    private String views;
    private String last_post;
    private int hasImage;

    public Thread()
    {
    }

    /**
     * The read order mirrors writeToParcel. Adding a field means adding it at the same position in
     * both methods.
     */
    protected Thread(Parcel in)
    {
        tid = in.readLong();
        fid = in.readInt();
        subject = in.readString();
        author_name = in.readString();
        replies = in.readString();
        views = in.readString();
        last_post = in.readString();
        hasImage = in.readInt();
    }

    public long getTid()
    {
        return tid;
    }

    public void setTid(long tid)
    {
        this.tid = tid;
    }

    public int getFid()
    {
        return fid;
    }

    public void setFid(int fid)
    {
        this.fid = fid;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getAuthor_name()
    {
        return author_name;
    }

    public String getReplies()
    {
        return replies;
    }

    public String getViews()
    {
        return views;
    }

    public String getLast_post()
    {
        return last_post;
    }

    public int getHasImage()
    {
        return hasImage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * flags is ignored, since every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(tid);
        dest.writeInt(fid);
        dest.writeString(subject);
        dest.writeString(author_name);
        dest.writeString(replies);
        dest.writeString(views);
        dest.writeString(last_post);
        dest.writeInt(hasImage);
    }

    public static final Creator<Thread> CREATOR = new Creator<Thread>()
    {
        @Override
        public Thread createFromParcel(Parcel in)
        {
            return new Thread(in);
        }

        @Override
        public Thread[] newArray(int size)
        {
            return new Thread[size];
        }
    };
}
