/*
 * Writes info and debug logs only in debug builds; String.valueOf turns a null message into the
 * text "null".
 */
package com.tortatix.dospy.util;

import android.util.Log;

import com.tortatix.dospy.BuildConfig;

/**
 * 日志输出，只在调试版本中打印
 */
public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
