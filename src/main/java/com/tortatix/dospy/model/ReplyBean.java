/*
 * Gson target for one reply entry: its pid, reply_time and reply_summary strings plus a nested
 * Subject parsed from the subject key. Each value is exposed through an m-prefixed getter and
 * setter pair.
 */
package com.tortatix.dospy.model;

import com.google.gson.annotations.SerializedName;

public class ReplyBean {
    @SerializedName("pid")
    String mPid;

    public String getmPid() {
        return mPid;
    }

    public void setmPid(String mPid) {
        this.mPid = mPid;
    }

    /**
     * mReplyTiem is bound to JSON key reply_time. The field and accessor names keep that spelling,
     * so renaming them affects callers but not parsing.
     */
    @SerializedName("reply_time")
    String mReplyTiem;
    public String getmReplyTiem() {
        return mReplyTiem;
    }

    public void setmReplyTiem(String mReplyTiem) {
        this.mReplyTiem = mReplyTiem;
    }

    @SerializedName("reply_summary")
    String mReplySummary;

    public String getmReplySummary() {
        return mReplySummary;
    }

    public void setmReplySummary(String mReplySummary) {
        this.mReplySummary = mReplySummary;
    }

    @SerializedName("subject")
    Subject mSubject;

    public Subject getmSubject() {
        return mSubject;
    }

    public void setmSubject(Subject mSubject) {
        this.mSubject = mSubject;
    }
}
