/*
 * Wraps a scroll-changed listener for a PopupWindow. It forwards each callback only while a
 * View-typed field of that popup, read by reflection, is non-null. The field must already be
 * accessible. An IllegalAccessException is printed, and that event is not forwarded.
 */
package com.tortatix.dospy.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * PopupWindow滚动监听器。仅当通过反射读取的PopupWindow字段（View）不为空时，才把滚动事件转发给包装的监听者。
 */
final class PopupScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final Field field;
    final PopupWindow popup;
    final ViewTreeObserver.OnScrollChangedListener listener;

    /**
     * 创建PopupWindow滚动监听器实例。
     *
     * @param field    PopupWindow中类型为View的字段
     * @param popup    PopupWindow实例
     * @param listener 被包装的监听者。
     */
    PopupScrollListener(Field field, PopupWindow popup, ViewTreeObserver.OnScrollChangedListener listener) {
        this.field = field;
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onScrollChanged() {
        try {
            View ref = (View) field.get(popup);
            if (ref != null) {
                listener.onScrollChanged();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
