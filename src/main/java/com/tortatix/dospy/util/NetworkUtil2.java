/*
 * Reports connectivity as Boolean objects that are never null. The active network, or the Wi-Fi or
 * mobile network looked up by type, counts as connected only when its NetworkInfo exists and
 * isConnected is true. A null context gives false. isNetworkAvailable and isMobileNetwork are
 * aliases of isNetworkConnected and isMobileConnected.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil2 {
	private NetworkUtil2() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is null when there is no default network; the callers treat that as false.
        return cm.getActiveNetworkInfo();
    }

    private static NetworkInfo getNetworkInfo(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is null when the device does not support that network type.
        return cm.getNetworkInfo(type);
    }

    public static Boolean isNetworkConnected(Context context) {
        if (context == null) {
            return Boolean.valueOf(false);
        }

        NetworkInfo networkInfo = NetworkUtil2.getActiveNetworkInfo(context);
        // For example, with no active network, such as in airplane mode, the result is false.
        if (networkInfo != null) {
            return Boolean.valueOf(networkInfo.isConnected());
        } else {
            return Boolean.valueOf(false);
        }
    }

    public static Boolean isWifiConnected(Context context) {
        if (context == null) {
            return Boolean.valueOf(false);
        }
        // Wi-Fi is looked up by type, so the answer does not depend on which network is the
        // default.
        NetworkInfo networkInfo = NetworkUtil2.getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return Boolean.valueOf(networkInfo.isConnected());
        } else {
            return Boolean.valueOf(false);
        }
    }

    public static Boolean isMobileConnected(Context context) {
        if (context == null) {
            return Boolean.valueOf(false);
        }

        NetworkInfo networkInfo = NetworkUtil2.getNetworkInfo(context, ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            return Boolean.valueOf(networkInfo.isConnected());
        } else {
            return Boolean.valueOf(false);
        }
    }

    public static Boolean isNetworkAvailable(Context context) {
        // Same answer as isNetworkConnected.
        return isNetworkConnected(context);
    }

    public static Boolean isMobileNetwork(Context context) {
        // Same answer as isMobileConnected.
        return isMobileConnected(context);
    }
}
