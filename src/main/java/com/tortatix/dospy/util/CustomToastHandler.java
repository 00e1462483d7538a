/*
 * Draws ToastManager's single custom toast on the handler's looper, reading and writing the
 * manager's package-level fields directly. A show message (what 1) first cancels any system toast.
 * It then either reuses the current toast and its TextView, changing only text and duration, or
 * builds a new one. Any other what cancels the custom toast.
 */
package com.tortatix.dospy.util;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义Toast消息处理者。what属性指示如何来处理这条消息：1-显示或更新Toast；2-取消Toast。arg1属性指示时长：1-长时；0-非长
 * 时。arg2属性指示是否要重新生成UI：1-是；0-否。
 */
class CustomToastHandler extends Handler {
    final ToastManager manager;

    CustomToastHandler(ToastManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (manager.systemToast != null)
                manager.systemToast.cancel();
            //如果UI存在并且可以重用的话，只更新UI上的新内容，并更改时长。
            if (manager.customToast != null
                    && Integer.parseInt(manager.customToast.getView().getTag().toString()) == msg.arg2) {
                manager.customText.setText(msg.obj.toString());
                manager.customToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            } else {//不存在UI或UI不可以重用的话，生成新的UI。
                int duration = msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                manager.customToast = Toast.makeText(manager.appContext, msg.obj.toString(), duration);
                LinearLayout linearLayout = (LinearLayout) manager.customToast.getView();
                if (msg.arg2 == 1) {
                    // Replaces the default toast's first child with a single-line TextView 230dp
                    // wide, and keeps it as customText for later reuse.
                    linearLayout.removeViewAt(0);
                    manager.customText = new TextView(manager.appContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(manager.appContext, 230),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(2, 2, 2, 2);
                    manager.customText.setLayoutParams(lp);
                    manager.customText.setText(msg.obj.toString());
                    manager.customText.setSingleLine();
                    linearLayout.addView(manager.customText);
                } else {
                    // The default layout's first child becomes customText so that a reused toast
                    // can update its text.
                    manager.customText = (TextView) linearLayout.getChildAt(0);
                }
                // Set on every build so that the reuse test above can parse the tag.
                linearLayout.setTag(msg.arg2);
            }
            manager.customToast.show();
        } else if (manager.customToast != null) {
            manager.customToast.cancel();
        }
    }
}
