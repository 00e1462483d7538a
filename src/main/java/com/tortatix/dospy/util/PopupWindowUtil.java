/*
 * Uses reflection on PopupWindow's private fields to swap its scroll-changed listener for a
 * PopupScrollListener, which holds the anchor field, the popup and the original listener. If any
 * reflection step fails, the error is logged and the popup keeps its own listener.
 */
package com.tortatix.dospy.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * PopupWindow 的兼容处理: 旧系统上锚点 View 被回收后, 锚点的滚动事件仍会进到 PopupWindow 而崩溃,
 * 这里把它的滚动监听换成只在锚点还在时转发的 PopupScrollListener
 */
public final class PopupWindowUtil {
    private PopupWindowUtil() {
    }

    public static void configure(PopupWindow popup) {
        try {
            Field anchor = PopupWindow.class.getDeclaredField("mAnchor");
            Field listener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            // 新系统的锚点是弱引用, 已无此问题, 保持原样
            if (anchor.getType() != View.class) {
                return;
            }
            anchor.setAccessible(true);
            listener.setAccessible(true);
            // The original listener is read before it is replaced, so the wrapper still has it.
            ViewTreeObserver.OnScrollChangedListener original = (ViewTreeObserver.OnScrollChangedListener) listener.get(popup);
            listener.set(popup, new PopupScrollListener(anchor, popup, original));
        } catch (Exception e) {
            // For example, a missing field throws NoSuchFieldException; it is logged only in debug
            // builds and the popup is left unchanged.
            Logger.info("PopupWindowUtil", "" + e);
        }
    }
}
