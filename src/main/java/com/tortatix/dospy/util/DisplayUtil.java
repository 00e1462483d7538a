/*
 * Reads the display metrics and converts dp to pixels with the current screen density.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp 转像素, 四舍五入 */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds the value; for example, 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dip * getDisplayMetrics(context).density + 0.5f);
    }
}
