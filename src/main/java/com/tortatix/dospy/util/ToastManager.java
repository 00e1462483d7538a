/*
 * Process-wide singleton that shows toasts through two handlers: one for plain system toasts and
 * one for a reusable custom toast. The public methods never touch Toast directly. They encode each
 * request in a Message and post it: what 1 means show and 2 means cancel, arg1 selects long
 * duration and arg2 requests a rebuilt UI. Each handler therefore applies its requests in the
 * order they were sent. The handlers share the package-level fields appContext, systemToast,
 * customToast and customText.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 基于Toast的消息管理类。
 */
public class ToastManager {
    /**
     * 短时长
     */
    public static final short SHORT_DURATION = 1;
    /**
     * 长时长
     */
    public static final short LONG_DURATION = 2;

    private static ToastManager instance;
    Context appContext;
    Toast systemToast;
    Toast customToast;
    TextView customText;
    /**
     * Created without a Looper argument, so both handlers bind to the thread that first calls
     * getInstance. That thread must have a Looper, and toasts are then shown on it.
     */
    private final Handler systemHandler = new SystemToastHandler(this);
    private final Handler customHandler = new CustomToastHandler(this);

    private ToastManager(Context appContext) {
        // Keeps the application context so that the singleton does not hold an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 获取ToastManager实例。
     *
     * @param context 上下文
     * @return ToastManager实例
     */
    public static synchronized ToastManager getInstance(Context context) {
        // Synchronized so that concurrent first calls build a single instance; later calls ignore
        // their context argument.
        if (instance == null) {
            instance = new ToastManager(context);
        }
        return instance;
    }

    /**
     * 显示自定义Toast。自定义Toast使用自定义的View来显示消息，所以，同一时间只能显示一条消息。如果正有一条消息在显示，那
     * 么新的消息将立即显示，并且除了时长之外其余的设置（比如，Gravity，背景等）都沿用之前的设置。
     *
     * @param message  消息内容
     * @param long_dur 是否长时显示，不是为短时。
     * @param newUI    是否重新生成UI。
     */
    public void showCustom(String message, boolean long_dur, boolean newUI) {
        Message msg = customHandler.obtainMessage(1, long_dur ? 1 : 0, newUI ? 1 : 0, message);
        customHandler.sendMessage(msg);
    }

    /**
     * 显示系统Toast。系统Toast拥有一个活动队列，因此，同一时间可显示多条消息；显示时间是根据队列中的文本的长度及时长来决定的。
     *
     * @param message  消息内容。
     * @param long_dur 是否长时显示， 不是则为短时。
     */
    public void showSystem(String message, boolean long_dur) {
        Message msg = systemHandler.obtainMessage(1, long_dur ? 1 : 0, 0, message);
        systemHandler.sendMessage(msg);
    }

    /**
     * 以默认的方式来显示自定义Toast。
     *
     * @param message 消息内容。
     * @see ToastManager#showCustom(String, boolean, boolean)
     */
    public void show(String message) {
        // Null becomes the text "null" so that the custom handler always has a non-null obj to
        // call toString on.
        if (message == null) message = "null";
        showCustom(message, false, false);
    }

    /**
     * 取消Toast
     *
     * @param type 1-系统Toast；2-自定义Toast；其它-全部取消。
     */
    public void cancel(int type) {
        // Type 1 cancels the system toast, 2 the custom toast, and any other value both. A cancel
        // is queued behind shows already posted to the same handler.
        switch (type) {
            case 1:
                systemHandler.sendEmptyMessage(2);
                break;
            case 2:
                customHandler.sendEmptyMessage(2);
                break;
            default:
                systemHandler.sendEmptyMessage(2);
                customHandler.sendEmptyMessage(2);
        }
    }
}
