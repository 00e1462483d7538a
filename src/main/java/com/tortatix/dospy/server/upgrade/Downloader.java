/*
 * Downloads the upgrade config over HTTP, parses it as UTF-8 JSON and copies its fields into a new
 * Upgrade. Any failure gives null rather than an exception: a non-200 status, a network or parse
 * error, or a missing required key. The connection is released on every path.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.util.StreamUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the upgrade config at {@link Upgrade#CONFIG_URL}; null when it can't be had.
 */
class Downloader {

    private final Context context;

    Downloader(Context context) {
        this.context = context;
    }

    Upgrade download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(Upgrade.CONFIG_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status but 200 returns null before the body is read, so a redirect or error page
            // is never parsed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            JSONObject json = new JSONObject(StreamUtil.readString(in, "utf-8"));
            in.close();
            Upgrade upgrade = new Upgrade();
            // getInt throws when a version code is missing or not numeric, so the catch returns
            // null. The opt calls below fall back to "" or 0 instead.
            upgrade.setMinVersionCode(json.getInt(Upgrade.KEY_MIN_VERSION_CODE));
            upgrade.setNewVersionCode(json.getInt(Upgrade.KEY_NEW_VERSION_CODE));
            upgrade.setNewVersionName(json.optString(Upgrade.KEY_NEW_VERSION_NAME));
            upgrade.setApkUrl(json.optString(Upgrade.KEY_APK_URL));
            upgrade.setApkSize(json.optString(Upgrade.KEY_APK_SIZE));
            upgrade.setDescription(json.optString(Upgrade.KEY_DESCRIPTION));
            upgrade.setBadVersion(json.optString(Upgrade.KEY_BAD_VERSION));
            upgrade.setTime(json.optLong(Upgrade.KEY_TIME));
            return upgrade;
        } catch (Exception e) {
            LogUtils.e("Downloader", e + "");
            return null;
        } finally {
            // Runs after either return as well as after an exception, so the connection is
            // disconnected on every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
