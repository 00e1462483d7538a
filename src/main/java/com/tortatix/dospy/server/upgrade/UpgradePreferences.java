/*
 * Keeps one upgrade record and the APK size in the private SharedPreferences file "upgrade", so
 * later runs can compare versions and download again. Each save overwrites the previous record and
 * stamps the local save time. Reads fall back to defaults when keys are absent.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.dospy.util.AppInfo;

public class UpgradePreferences {

    /**
     * Store upgrade to preferences.
     */
    public static void saveUpgrade(Context context, Upgrade upgrade) {
        // commit writes synchronously. "upgradeTime" is the device clock at save time, separate
        // from the record's own "time".
        context.getSharedPreferences("upgrade", Context.MODE_PRIVATE).edit()
                .putInt("minVersionCode", upgrade.getMinVersionCode())
                .putInt("newVersionCode", upgrade.getNewVersionCode())
                .putString("description", upgrade.getDescription())
                .putString("badVersion", upgrade.getBadVersion())
                .putString("newVersionName", upgrade.getNewVersionName())
                .putLong("time", upgrade.getTime())
                .putString("apkUrl", upgrade.getApkUrl())
                .putLong("upgradeTime", System.currentTimeMillis())
                .commit();
    }

    public static Upgrade loadUpgrade(Context context) {
        Upgrade upgrade = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        // The presence of "newVersionCode" marks a saved record; otherwise the result is null.
        if (sharedPreferences.contains("newVersionCode")) {
            upgrade = new Upgrade();
            upgrade.setApkUrl(sharedPreferences.getString("apkUrl", ""));
            upgrade.setBadVersion(sharedPreferences.getString("badVersion", ""));
            upgrade.setDescription(sharedPreferences.getString("description", ""));
            upgrade.setMinVersionCode(sharedPreferences.getInt("minVersionCode", 0));
            // Missing strings default to "" and numbers to 0, but the version code and name
            // default to the installed app's, so a partial record isn't newer in hasNewVersion.
            upgrade.setNewVersionCode(sharedPreferences.getInt("newVersionCode", AppInfo.getVersionCode(context)));
            upgrade.setNewVersionName(sharedPreferences
                    .getString("newVersionName", AppInfo.getVersionName(context)));
            upgrade.setTime(sharedPreferences.getLong("time", 0));
        }
        return upgrade;
    }

    public static long getUpgradeTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        // 0 when no upgrade has ever been saved.
        return sharedPreferences.getLong("upgradeTime", 0);
    }

    public static void saveApkSize(Context context, long size) {
        context.getSharedPreferences("upgrade", Context.MODE_PRIVATE).edit()
                .putLong("apkSize", size).commit();
    }

    public static long getApkSizeMb(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        // Integer division truncates: 5767168 bytes (5.5 MB) gives 5, and anything under 1048576
        // bytes gives 0.
        return sharedPreferences.getLong("apkSize", 0) / 1024 / 1024;
    }
}
