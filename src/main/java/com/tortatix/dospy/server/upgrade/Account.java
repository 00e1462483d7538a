/*
 * Plain mutable holder for one user's profile: user name, token, avatar URL, nick name, credits
 * and user id. It also defines the preference keys that AccountStore reads and writes these fields
 * under. Credits use -1 to mean "not set", and mergeAccount relies on that.
 */
package com.tortatix.dospy.server.upgrade;

public class Account {

    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AVATAR_URL = "avatarUrl";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_CREDITS = "credits";
    private String userName;
    private String token;
    private String avatarUrl;
    private String nickName;
    private String userId;

    @Override
    public String toString() {
        return "Account{" +
                "userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", credits=" + credits +
                "', userId=" + userId +
                '}';
    }

    /**
     * Starts at -1 so AccountStore.mergeAccount can tell an Account whose credits were never set
     * from one that holds a real value, including 0.
     */
    private int credits = -1;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns every field to its initial state: nulls, and -1 for credits. Only the in-memory
     * object changes; AccountStore.logout removes the stored copy separately.
     */
    public void clear() {
        userName = null;
        token = null;
        avatarUrl = null;
        nickName = null;
        credits = -1;
        userId = null;
    }
}
