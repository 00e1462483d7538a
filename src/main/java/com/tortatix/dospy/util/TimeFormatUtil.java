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

    /** 按给定格式显示毫秒时间 */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
