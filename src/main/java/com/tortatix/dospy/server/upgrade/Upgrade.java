/*
 * Parcelable description of an available update: minimum and new version codes, new version name,
 * APK URL and size, description text, a list of bad versions and a time value. Fields are filled
 * through setters. writeToParcel emits them in a fixed order that UpgradeCreator reads back in the
 * same order, so the two must change together. KEY_UPGRADE also names the preferences file and the
 * Bundle entry that UpgradeManager uses.
 */
package com.tortatix.dospy.server.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

public class Upgrade implements Parcelable {

    public static final String CONFIG_URL = "http://downloads.example/tmp/app_update/app/update_config_android.json";
    public static final String KEY_UPGRADE = "upgrade";

    public static final String KEY_MIN_VERSION_CODE = "minVersionCode";
    public static final String KEY_NEW_VERSION_CODE = "newVersionCode";
    public static final String KEY_NEW_VERSION_NAME = "newVersionName";
    public static final String KEY_APK_URL = "apkUrl";
    public static final String KEY_APK_SIZE = "apkSize";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_BAD_VERSION = "badVersion";
    public static final String KEY_TIME = "time";

    private int minVersionCode;
    private int newVersionCode;
    private String newVersionName;
    private String apkUrl;
    private String apkSize;
    private String description;
    /**
     * A comma-separated list of version codes. UpgradeManager skips empty entries, so "12,,15"
     * names 12 and 15, and it forces the update when the installed code is listed.
     */
    private String badVersion;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Android looks up this static CREATOR when unparcelling; it delegates to UpgradeCreator.
     */
    public static final Creator<Upgrade> CREATOR = new UpgradeCreator();

    public String getBadVersion() {
        return badVersion;
    }

    public void setBadVersion(String badVersion) {
        this.badVersion = badVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is two ints, five strings, then one long. Reading them in any other order would
     * shift values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minVersionCode);
        dest.writeInt(newVersionCode);
        dest.writeString(newVersionName);
        dest.writeString(apkUrl);
        dest.writeString(apkSize);
        dest.writeString(description);
        dest.writeString(badVersion);
        dest.writeLong(time);
    }
}
