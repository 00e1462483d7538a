/*
 * Keeps the app's settings in one private SharedPreferences file behind a lazily created
 * singleton. Each setter writes its key with commit, and a few setters are aliases that forward to
 * another setter. The night-mode flag is cached in memory after its first read or write. Three
 * lists are kept as comma-joined strings: favourite forums, recently used forums capped at ten,
 * and clicked subjects. Each list is read by splitting the stored string and written by joining
 * the list back. Adding an entry first removes it, so re-adding moves the entry instead of
 * duplicating it.
 */
package com.tortatix.dospy.activity.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPreferences {
    /**
     * Opened once in the constructor; every accessor in the class goes through this single file.
     */
    private SharedPreferences prefs;

    public static final String PREF_FILE_NAME = "sharefile"; // 配置文件名
    private static AppPreferences instance;

    // 图片模式
    public static final int IMAGE_MODE_ALWAYS = 0;
    public static final int IMAGE_MODE_WIFI_ONLY = 1;
    public static final int IMAGE_MODE_NEVER = 2;

    // 默认显示的页面
    public static final String HOMEPAGE_KEY = "homepage";
    // 图片显示方式
    public static final String SHOW_IMAGE_METHOD_KEY = "show_image_method";
    // 省流量模式
    public static final String SAVE_FLOW_KEY = "save_flow_off_on";
    // 显示头像（关闭、开启），默认开启
    public static final String AVATAR_KEY = "avatar_off_on";

    // 无Wi-Fi下显示图片
    public static final String NO_WIFI_SHOW_IMAGE_KEY = "no_wifi_show_image";
    // 进入Wi-Fi环境自动下线
    public static final String IN_WIFI_AUTO_OFFLINE_KEY = "in_wifi_auto_offline";

    // 字号
    public static final String FONT_SIZE_KEY = "size";
    public static final int FONT_SIZE_SMALL = 0;
    public static final int FONT_SIZE_MEDIUM = 1;
    public static final int FONT_SIZE_LARGE = 2;

    // 颜色方案
    public static final int COLOR_SCHEME_DAY = 0;
    public static final int COLOR_SCHEME_NIGHT = 1;
    final String nightModeKey = "nightmode";
    /**
     * Null until the first isNightMode or setNightMode call; after that isNightMode answers from
     * here, so only setNightMode keeps the cache in step with the stored value.
     */
    private Boolean nightModeCache = null;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(
                PREF_FILE_NAME, context.MODE_PRIVATE);
    }

    /**
     * Not synchronized; only the first call's Context opens the file, and the Contexts of later
     * calls are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * 加载图片
     */
    public int getNoWifiShowImage() {
        return prefs.getInt(NO_WIFI_SHOW_IMAGE_KEY, 0);
    }

    public void setNoWifiShowImage(int checkedItem) {
        Editor editor = prefs.edit();
        editor.putInt(NO_WIFI_SHOW_IMAGE_KEY, checkedItem);
        // commit writes to disk before returning, and every setter in this class uses it the same
        // way.
        editor.commit();
    }


    /**
     * 进入Wi-Fi进行自动离线
     */
    public boolean isInWifiAutoOffline() {
        return prefs.getBoolean(IN_WIFI_AUTO_OFFLINE_KEY, false);
    }

    public void setInWifiAutoOffline(boolean isOffline) {
        Editor editor = prefs.edit();
        editor.putBoolean(IN_WIFI_AUTO_OFFLINE_KEY, isOffline);
        editor.commit();
    }

    /**
     * 图片显示方式
     */
    public int getShowImageMethod() {
        // With nothing stored this returns 2, the same value as IMAGE_MODE_NEVER.
        return prefs.getInt(SHOW_IMAGE_METHOD_KEY, 2);
    }

    public void setShowImageMethod(int checkedItem) {
        Editor editor = prefs.edit();
        editor.putInt(SHOW_IMAGE_METHOD_KEY, checkedItem);
        editor.commit();
    }

    /**
     * 省流量模式（开启、关闭）
     */
    public boolean isSaveFlow() {
        return prefs.getBoolean(SAVE_FLOW_KEY, false);
    }

    public void setSaveFlow(boolean isTurnOn) {
        Editor editor = prefs.edit();
        editor.putBoolean(SAVE_FLOW_KEY, isTurnOn);
        editor.commit();
    }

    /**
     * 显示头像（关闭、开启）
     */
    public boolean isAvatarOn() {
        // Unlike the other flags, the avatar flag defaults to true.
        return prefs.getBoolean(AVATAR_KEY, true);
    }

    public void setAvatarOn(boolean isTurnOn) {
        Editor editor = prefs.edit();
        editor.putBoolean(AVATAR_KEY, isTurnOn);
        editor.commit();
    }

    /** 图片显示方式, 同 setShowImageMethod */
    public void setImageMode(int mode) {
        setShowImageMethod(mode);
    }

    /** 自动图片模式: 非 WIFI 时自动改用省流量的图片设置, 即省流量模式 */
    public void setAutoImageMode(boolean auto) {
        setSaveFlow(auto);
    }

    /** 显示头像, 同 setAvatarOn */
    public void setShowAvatar(boolean show) {
        setAvatarOn(show);
    }

    /** 省流量模式下非 WIFI 网络不显示图片 */
    public boolean isNoImageOnMobile() {
        // True only when save-flow is on and the no-Wi-Fi image setting equals 0, its default;
        // with save-flow off the result is false whatever that setting holds.
        return isSaveFlow() && getNoWifiShowImage() == 0;
    }

    /** 大号字体, 同 setLargeFontSize */
    public void setFontScaled(boolean scaled) {
        setLargeFontSize(scaled);
    }

    /** 看帖模式 */
    public void setSeeMode(boolean isSee) {
        // These four setters use raw key literals rather than constants, so any reader must spell
        // the same strings.
        prefs.edit().putBoolean("see_mode", isSee).commit();
    }

    /** 帖子的查看方式: 0 过滤, 1 只看楼主, 2 全部 */
    public void setViewMode(int mode) {
        prefs.edit().putInt("view_mode", mode).commit();
    }

    /** 回复模式 */
    public void setReplyMode(boolean isReply) {
        prefs.edit().putBoolean("reply_mode", isReply).commit();
    }

    /** 帖子是否已按当前模式刷新 */
    public void setRefreshed(boolean refreshed) {
        prefs.edit().putBoolean("refreshed", refreshed).commit();
    }

    /**
     * 默认显示的页面
     */
    public int getHomepage() {
        return prefs.getInt(HOMEPAGE_KEY, 0);
    }

    public void setHomepage(int checkedItem) {
        Editor editor = prefs.edit();
        editor.putInt(HOMEPAGE_KEY, checkedItem);
        editor.commit();
    }

    /**
     * 获得夜间模式设置
     */
    public boolean isNightMode() {
        Boolean res;
        if (nightModeCache == null) {
            // The first read fills the cache; later calls take the else branch and skip the
            // preference store.
            res = prefs.getBoolean(nightModeKey, false);
            nightModeCache = res;
        } else {
            res = nightModeCache;
        }
        return res;
    }

    /**
     * 设置夜间模式
     */
    public void setNightMode(boolean isNightMode) {
        // The cache is updated before the write, so isNightMode reports the new value even while
        // commit is still running.
        nightModeCache = isNightMode;
        Editor editor = prefs.edit();
        editor.putBoolean(nightModeKey, isNightMode);
        editor.commit();
    }

    /**
     * 字体（默认小号、大号）
     */
    public boolean isLargeFontSize() {
        return prefs.getBoolean(FONT_SIZE_KEY, false);
    }

    /**
     * 设置字体大小 其具体逻辑发布字号改变事件
     */
    public void setLargeFontSize(boolean setLargeFontSize) {
        Editor editor = prefs.edit();
        editor.putBoolean(FONT_SIZE_KEY, setLargeFontSize);
        editor.commit();
        // Posted only after commit, so subscribers that call isLargeFontSize on CHANGE_FONT_SIZE
        // read the new value.
        de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.CHANGE_FONT_SIZE));
    }

    public void setDeviceToken(String token) {
        // A null or empty token leaves any stored token untouched, while the log line below runs
        // in either case.
        if (!TextUtils.isEmpty(token)) {
            prefs.edit().putString("device_token", token).commit();
        }
        LogUtils.e("***********", "devicetoken received");
    }
    public String getDeviceToken() {
        return prefs.getString("device_token", "");
    }

    /**
     * 获取收藏版块列表
     */
    public List<String> getFavForums() {
        List<String> subscribeForumIds = new ArrayList<String>();
        // Java's split on an empty string yields one empty element, so with nothing stored this
        // list holds "" rather than nothing, and trailing empty pieces such as in "7," are
        // dropped.
        subscribeForumIds.addAll(Arrays.asList(prefs.getString("fav_forum", "").split(",")));
        return subscribeForumIds;
    }

    /**
     * 订阅版块
     */
    public void addFavForum(int fid) {
        //删除已存在的fid(已经订阅的情况)
        removeFavForum(fid);

        // The new id goes first. Starting from nothing, adding 7 builds ["7",""], which is saved
        // as "7," and reads back as ["7"]. Adding 9 next gives "9,7".
        List<String> subscribeIds = new ArrayList<String>();
        subscribeIds.add(fid + "");

        //将之前的fid里的数据添加进来
        subscribeIds.addAll(getFavForums());

        // 将列表存入 preference
        saveFavForums(subscribeIds);
    }

    private void saveFavForums(List<String> subscribeIds) {
        StringBuilder idStr = new StringBuilder();
        for (String id : subscribeIds) {
            idStr.append(",").append(id);
        }
        // Every id is prefixed with a comma and the first comma is cut off, so ["9","7"] becomes
        // ",9,7" and then "9,7". An empty list stays "".
        prefs.edit().putString("fav_forum", idStr.length() > 0 ? idStr.toString().substring(1) : "").commit();
    }

    /**
     * 删除fid
     */
    public void removeFavForum(int fid) {
        List<String> subscribeIds = getFavForums();
        // List.remove(Object) drops only the first equal string.
        subscribeIds.remove(fid + "");
        saveFavForums(subscribeIds);
    }

    public void clearFavForums() {
        prefs.edit().putString("fav_forum", "").commit();
    }

    public List<String> getUsedForums() {
        LogUtils.e("suiyi","used_forum:"+prefs.getString("used_forum", ""));
        List<String> subscribeForumIds = new ArrayList<String>();
        subscribeForumIds.addAll(Arrays.asList(prefs.getString("used_forum", "").split(",")));
        // Only the first ten entries are returned, as a subList view of the new list.
        subscribeForumIds = subscribeForumIds.subList(0, subscribeForumIds.size() > 10 ? 10 : subscribeForumIds.size());

        return subscribeForumIds;
    }

    /**
     * 最近浏览的版块，10个
     */
    public void addUsedForum(int fid) {
        //删除已存在的fid
        removeUsedForum(fid);

        List<String> subscribeIds = new ArrayList<String>();
        subscribeIds.add(fid + "");

        List<String> usedForums = getUsedForums();
        // When ten are stored, only the first nine are kept after the new id. With 1..10 stored,
        // adding 11 stores 11,1,…,9, so there are never more than ten.
        if (usedForums.size() >= 10) {
            for (int i = 0; i < 9; i++) {
                subscribeIds.add(usedForums.get(i));
            }
            clearUsedForums();
        } else {
            subscribeIds.addAll(usedForums);
        }
        saveUsedForums(subscribeIds);  // 将列表存入 preference
    }

    private void saveUsedForums(List<String> subscribeIds) {
        StringBuilder idStr = new StringBuilder();
        // The separator goes only between entries, so ["7",""] is stored as "7,", which reads back
        // as ["7"].
        for (int i = 0; i < subscribeIds.size(); i++) {
            if (i == 0) {
                idStr.append(subscribeIds.get(i));
            } else {
                idStr.append(",").append(subscribeIds.get(i));
            }
        }
        prefs.edit().putString("used_forum", idStr.toString()).commit();
    }

    public void removeUsedForum(int fid) {
        List<String> subscribeIds = getUsedForums();
        if (subscribeIds.size() > 0) {
            subscribeIds.remove(fid + "");
            saveUsedForums(subscribeIds);
        }
    }

    public void clearUsedForums() {
        prefs.edit().putString("used_forum", "").commit();
    }


    /**
     * 点击过的主题列表
     */
    public List<String> getClickSubjects() {
        List<String> clickForumSubjects = new ArrayList<String>();
        clickForumSubjects.addAll(Arrays.asList(prefs.getString("click_subject", "").split(",")));
        return clickForumSubjects;
    }

    /**
     * 是否点击过
     */
    public boolean containsClickSubject(String forumSubject) {
        boolean isClicked = false;

        List<String> clickForumSubjects = new ArrayList<String>();
        // A linear scan over a copy of the list; a null argument never matches, so it gives false.
        clickForumSubjects.addAll(getClickSubjects());

        for (String temp : clickForumSubjects) {
            if (temp.equals(forumSubject)) {
                isClicked = true;
                break;
            }
        }

        return isClicked;
    }

    /**
     * 记录点击过的主题
     */
    public void addClickSubject(String forumSubject) {
        //删除已存在的(已经点击过)
        removeClickSubject(forumSubject);

        List<String> clickForumSubjects = getClickSubjects();
        // New subjects go to the end and the list has no size cap.
        clickForumSubjects.add(forumSubject);

        // 将列表存入 preference
        saveClickSubjects(clickForumSubjects);
    }

    public void removeClickSubject(String forumSubject) {
        List<String> clickForumSubjects = getClickSubjects();
        // The list is rewritten only when the subject is actually present.
        if (clickForumSubjects.size() > 0 && containsClickSubject(forumSubject)) {
            clickForumSubjects.remove(forumSubject);
            saveClickSubjects(clickForumSubjects);
        }

    }

    private void saveClickSubjects(List<String> clickForumSubjects) {
        StringBuilder idStr = new StringBuilder();
        for (int i = 0; i < clickForumSubjects.size(); i++) {
            if (i == 0) {
                idStr.append(clickForumSubjects.get(i));
            } else {
                idStr.append(",").append(clickForumSubjects.get(i));
            }
        }
        // Entries must not contain commas, or on the next read each one splits into several
        // entries.
        prefs.edit().putString("click_subject", idStr.toString()).commit();
    }

}
