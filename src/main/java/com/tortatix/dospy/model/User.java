/*
 * One user model for Gson, ORMLite and parcels. uid is the table key, so each uid has one row. The
 * parcel form writes the twelve string fields as one array, then relation and myUid.
 * createFromParcel must read them back in that same order.
 */
package com.tortatix.dospy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 论坛用户: 登录、用户信息与好友列表共用; 作为好友保存时 myUid 为所属用户
 */
public class User implements Serializable, Parcelable {
    @SerializedName("uid")
    @DatabaseField(id = true)
    private String uid;

    @SerializedName("userName")
    @DatabaseField
    private String userName;

    @SerializedName("avatar")
    @DatabaseField
    private String avatar;

    @SerializedName("email")
    @DatabaseField
    private String email;

    @SerializedName("token")
    @DatabaseField
    private String token;

    @SerializedName("sex")
    @DatabaseField
    private String sex;

    @SerializedName("group")
    @DatabaseField
    private String group;

    @SerializedName("points")
    @DatabaseField
    private String points;

    @SerializedName("posts")
    @DatabaseField
    private String posts;

    @SerializedName("qq")
    @DatabaseField
    private String qq;

    @SerializedName("is_binding")
    @DatabaseField
    private String is_binding;

    @SerializedName("phone")
    @DatabaseField
    private String phone;

    @SerializedName("relation")
    @DatabaseField
    private int relation;

    @SerializedName("myUid")
    @DatabaseField
    private int myUid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(String is_binding) {
        this.is_binding = is_binding;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getMyUid() {
        return myUid;
    }

    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    /** 好友列表以 Parcelable 放入 Bundle ("friends") */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Builds the object through the implicit no-argument constructor, then fills the
            // fields directly.
            User u = new User();
            // The size must equal the number of strings writeToParcel writes, because
            // Parcel.readStringArray needs an array of matching length.
            String[] s = new String[12];
            in.readStringArray(s);
            // Indexes follow the write order: for example, s[6] is group and s[11] is phone. A new
            // string field needs the same position on both sides and a larger array.
            u.uid = s[0]; u.userName = s[1]; u.avatar = s[2]; u.email = s[3]; u.token = s[4]; u.sex = s[5];
            u.group = s[6]; u.points = s[7]; u.posts = s[8]; u.qq = s[9]; u.is_binding = s[10]; u.phone = s[11];
            // The two ints are read after the array, matching the write order.
            u.relation = in.readInt();
            u.myUid = in.readInt();
            return u;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string order here sets the array indexes that createFromParcel reads; null entries
        // pass through as null.
        dest.writeStringArray(new String[] {uid, userName, avatar, email, token, sex, group, points, posts, qq, is_binding, phone});
        dest.writeInt(relation);
        dest.writeInt(myUid);
    }
}
