package com.tortatix.dospy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类。
 */
public final class ToastUtils {

    /**
     * 显示短时消息。
     *
     * @param context 上下文。
     * @param message 消息。
     */
    public static void showShort(final Context context, final String message) {
        // The application context keeps the toast from holding the caller's Activity. Each call
        // makes an independent toast that nothing here cancels.
        Toast.makeText(context.getApplicationContext(),
                message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长时消息。
     *
     * @param context 上下文。
     * @param message 消息。
     */
    public static void showLong(final Context context, final String message) {
        Toast.makeText(context.getApplicationContext(),
                message, Toast.LENGTH_LONG).show();
    }
}
