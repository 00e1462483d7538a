/*
 * Hides the soft keyboard through the given edit text's window token; it does nothing when the
 * input manager or the edit text is null.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 控件相关的小工具
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** 收起输入框弹出的软键盘 */
    public static void hideSoftInputFromEditText(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // Flag 0 hides the keyboard even if it was shown explicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
