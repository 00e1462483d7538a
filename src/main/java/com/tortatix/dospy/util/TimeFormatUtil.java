/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone; the format
 * overloads only forward to formatTime.
 */
package com.tortatix.dospy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /** 毫秒时间显示为 yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /** 同 formatTime(long) */
    public static String format(long millis) {
        return formatTime(millis);
    }

    /** 同 formatTime(long, String) */
    public static String format(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** 按给定格式显示毫秒时间 */
    public static String formatTime(long millis, String pattern) {
        // A new formatter on each call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
