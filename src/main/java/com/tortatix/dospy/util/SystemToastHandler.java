/*
 * Handles ToastManager's system toast messages on the handler's looper. A show message (what 1)
 * with non-null text creates and shows a new toast and stores it in systemToast. That stored toast
 * is the one that a later cancel, or CustomToastHandler, cancels. Any other what cancels the
 * stored toast.
 */
package com.tortatix.dospy.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 系统Toast消息处理者。what属性指示如何处理这条消息：1-显示或更新Toast; 2-取消Toast。
 */
class SystemToastHandler extends Handler {
    final ToastManager manager;

    SystemToastHandler(ToastManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.obj == null) {
                return;
            }
            manager.systemToast = Toast.makeText(manager.appContext, msg.obj.toString(),
                    msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            manager.systemToast.show();
        } else if (manager.systemToast != null) {
            manager.systemToast.cancel();
        }
    }
}
