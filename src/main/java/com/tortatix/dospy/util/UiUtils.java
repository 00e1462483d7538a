/*
 * Shows the soft keyboard for a view after giving it focus, hides it through the focused view's
 * window token, and blocks repeated clicks with one shared static timestamp.
 */
package com.tortatix.dospy.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面工具: 软键盘的显示与隐藏, 防止连续点击
 */
public final class UiUtils {

    /**
     * Time of the last isFastClick call, shared by every caller in the process.
     */
    private static long lastClickTime;

    private UiUtils() {
    }

    /** 让 view 获得焦点并弹出软键盘 */
    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first because showSoftInput works on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 隐藏当前焦点处的软键盘 */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 与上次点击相隔不到 0.5 秒时返回 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // The time is updated even for clicks that are rejected; for example, calls at 0, 400 and
        // 800 ms return false, true, true.
        lastClickTime = now;
        return fast;
    }
}
