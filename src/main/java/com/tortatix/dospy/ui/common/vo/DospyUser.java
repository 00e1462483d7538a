/*
 * User record that Gson fills from JSON under the @SerializedName keys, ORMLite stores with userId
 * as primary key, and Android passes between components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the same eleven fields in the same order, so adding a field means
 * changing both. signed travels in the Parcel but has no DatabaseField, so ORMLite does not store
 * it.
 */
package com.tortatix.dospy.ui.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DospyUser implements Parcelable, Serializable {

    /**
     * Primary key of the ORMLite table; starts as an empty string rather than null.
     */
    @SerializedName("userId")
    @DatabaseField(id = true)
    String userId = "";

    @SerializedName("nickname")
    @DatabaseField
    String nickname = "";

    @SerializedName("email")
    @DatabaseField
    String email = "";

    @SerializedName("avatar")
    @DatabaseField
    String avatar = "";

    @SerializedName("avatarwidth")
    @DatabaseField
    String avatarwidth = "";

    @SerializedName("avatarheight")
    @DatabaseField
    String avatarheight = "";

    @SerializedName("grouptitle")
    @DatabaseField
    String grouptitle = "";

    @SerializedName("token")
    @DatabaseField
    String token = "";

    @SerializedName("isThirdPartyLogin")
    @DatabaseField
    int isThirdPartyLogin = 0;

    /**
     * Unlike the other string fields it has no initial value, so it stays null until set and may
     * be written to the Parcel or toString as null.
     */
    @SerializedName("signTime")
    @DatabaseField
    String signTime;

    /**
     * Changed only by setSigned or the Parcel constructor; the ten-argument constructor leaves it
     * at 0.
     */
    int signed = 0;

    /**
     * Reads values in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value into the wrong field.
     */
    protected DospyUser(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        email = in.readString();
        avatar = in.readString();
        avatarwidth = in.readString();
        avatarheight = in.readString();
        grouptitle = in.readString();
        token = in.readString();
        isThirdPartyLogin = in.readInt();
        signTime = in.readString();
        signed = in.readInt();
    }

    /**
     * Android calls this to rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<DospyUser> CREATOR = new Creator<DospyUser>() {
        @Override
        public DospyUser createFromParcel(Parcel in) {
            return new DospyUser(in);
        }

        @Override
        public DospyUser[] newArray(int size) {
            return new DospyUser[size];
        }
    };

    /**
     * No-argument constructor, which ORMLite needs to build objects from rows; all fields keep
     * their declared defaults.
     */
    public DospyUser() {

    }

    /**
     * Sets every field except signed, which keeps its default of 0.
     */
    public DospyUser(String userId, String nickname, String email, String avatar, String avatarwidth, String avatarheight, String grouptitle, String token, int isThirdPartyLogin, String signTime) {
        this.userId = userId;
        this.nickname = nickname;
        this.email = email;
        this.avatar = avatar;
        this.avatarwidth = avatarwidth;
        this.avatarheight = avatarheight;
        this.grouptitle = grouptitle;
        this.token = token;
        this.isThirdPartyLogin = isThirdPartyLogin;
        this.signTime = signTime;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(avatarwidth);
        dest.writeString(avatarheight);
        dest.writeString(grouptitle);
        dest.writeString(token);
        dest.writeInt(isThirdPartyLogin);
        dest.writeString(signTime);
        dest.writeInt(signed);
    }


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

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in the same order as the Parcel.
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
                ", signed=" + signed +
                '}';
    }
}
