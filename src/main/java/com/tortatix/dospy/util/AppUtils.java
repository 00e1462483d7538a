/*
 * Forwards the version-code lookup to AppInfo, which asks the package manager each time.
 */
package com.tortatix.dospy.util;

import android.content.Context;

/**
 * 应用相关的工具
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }
}
