package com.syvetro.util;

import android.util.Log;

/**
 * Thin wrapper of {@link Log}; DEBUG turns the output off as a whole.
 */
public class LogUtils {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
