/*
 * Converts whole dp to pixels with Math.round; for example, 3 dp at density 1.5 is 4.5, which
 * rounds to 5.
 */
package com.tortatix.dospy.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
