/*
 * Represents a forum user as one object that serves three purposes: Gson fills it from JSON,
 * ORMLite stores it as a table row keyed by userId, and Android passes it between components as a
 * Parcelable. It is also Java Serializable. The no-arg constructor starts every string except
 * signTime as empty text, and the full constructor takes all ten fields. Parceling works only
 * while writeToParcel and CREATOR handle those ten values in the same order.
 */
package com.tortatix.dospy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DospyUser implements Parcelable,Serializable{

    /**
     * Marked as the ORMLite id column, so userId is the row's primary key.
     */
    @SerializedName("userId")
    @DatabaseField(id = true)
    String userId;

    @SerializedName("nickname")
    @DatabaseField
    String nickname;

    @SerializedName("email")
    @DatabaseField
    String email;

    @SerializedName("avatar")
    @DatabaseField
    String avatar;

    /**
     * Width and height are stored as strings, not numbers, so callers parse them before any
     * arithmetic.
     */
    @SerializedName("avatarwidth")
    @DatabaseField
    String avatarwidth;

    @SerializedName("avatarheight")
    @DatabaseField
    String avatarheight;

    @SerializedName("grouptitle")
    @DatabaseField
    String grouptitle;

    @SerializedName("token")
    @DatabaseField
    String token;

    /**
     * An int flag that defaults to 0. It travels in the parcel as the only writeInt value, between
     * token and signTime.
     */
    @SerializedName("isThirdPartyLogin")
    @DatabaseField
    int isThirdPartyLogin=0;

    @SerializedName("signTime")
    @DatabaseField
    String signTime;

    /**
     * ORMLite needs a no-argument constructor to build rows. This one sets every string to empty
     * text instead of null, except signTime, which stays null.
     */
    public DospyUser() {
        userId="";
        email="";
        nickname="";
        avatar="";
        avatarwidth="";
        avatarheight="";
        grouptitle="";
        token="";
        isThirdPartyLogin=0;
    }

    /**
     * Parameter order differs from parcel order: nickname comes before email here, while the
     * parcel holds email before nickname.
     */
    public DospyUser(String userId, String nickname, String email,String avatar, String avatarwidth, String avatarheight, String grouptitle, String token,int isThirdPartyLogin, String signTime) {
        this.userId = userId;
        this.nickname=nickname;
        this.email=email;
        this.avatar = avatar;
        this.avatarwidth = avatarwidth;
        this.avatarheight = avatarheight;
        this.grouptitle = grouptitle;
        this.token = token;
        this.isThirdPartyLogin = isThirdPartyLogin;
        this.signTime = signTime;
    }

    /**
     * Returns 0 because the parcel carries only strings and one int, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(email);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(avatarwidth);
        dest.writeString(avatarheight);
        dest.writeString(grouptitle);
        dest.writeString(token);
        dest.writeInt(isThirdPartyLogin);
        dest.writeString(signTime);
    }

    public static final Parcelable.Creator<DospyUser> CREATOR = new Parcelable.Creator<DospyUser>() {
        @Override
        public DospyUser createFromParcel(Parcel in) {
            // The first three values are read into locals because the constructor takes nickname
            // before email, the reverse of the parcel order.
            String userId = in.readString();
            String email = in.readString();
            String nickname = in.readString();
            // The remaining reads happen inside the argument list. Java evaluates arguments left
            // to right, so they land in avatar, avatarwidth, avatarheight, grouptitle, token,
            // isThirdPartyLogin and signTime in the order they were written.
            return new DospyUser(userId, nickname, email, in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
        }

        @Override
        public DospyUser[] newArray(int size) {
            // Required by Parcelable to create arrays of users; every slot starts null.
            return new DospyUser[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarwidth() {
        return avatarwidth;
    }

    public void setAvatarwidth(String avatarwidth) {
        this.avatarwidth = avatarwidth;
    }

    public String getAvatarheight() {
        return avatarheight;
    }

    public void setAvatarheight(String avatarheight) {
        this.avatarheight = avatarheight;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public void setIsThirdPartyLogin(int isThirdPartyLogin) {
        this.isThirdPartyLogin = isThirdPartyLogin;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    @Override
    public String toString() {
        // Prints all ten fields, token included, each string wrapped in single quotes.
        return "DospyUser{" +
                "userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarwidth='" + avatarwidth + '\'' +
                ", avatarheight='" + avatarheight + '\'' +
                ", grouptitle='" + grouptitle + '\'' +
                ", token='" + token + '\'' +
                ", isThirdPartyLogin=" + isThirdPartyLogin +
                ", signTime='" + signTime + '\'' +
                '}';
    }
}
