/*
 * Static wrappers around MobclickAgent for page resume and pause, custom events, debug logging and
 * online config updates. Resume and pause are not reported on the caller's thread. Each of those
 * calls builds a PageTrackTask, which holds the context weakly and calls MobclickAgent.onResume or
 * onPause from AsyncTask's background execution. Event, debug and config calls go straight to
 * MobclickAgent on the calling thread.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.os.AsyncTask;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 友盟统计辅助类。
 */
public class AnalyticsHelper {
    /**
     * Event ids for trackEvent; changing a value changes the id passed to MobclickAgent.onEvent.
     */
    public static final String EVENT_LOGIN = "login";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_FAVORITE_CATEGORY = "favorite_category";
    public static final String EVENT_FAVORITE_THREAD = "favorite_thread";
    public static final String EVENT_DEL_FAVORITE_CATEGORY = "del_favorite_category";
    public static final String EVENT_CLEAR_FAVORITE_CATEGORY = "clear_favorite_category";
    public static final String EVENT_DEL_FAVORITE_THREAD = "del_favorite_thread";
    public static final String EVENT_CLEAR_FAVORITE_THREAD = "clear_favorite_thread";
    public static final String EVENT_NEW_THREAD = "new_thread";
    public static final String EVENT_REPLY_POST = "reply_post";
    public static final String EVENT_EDIT_POST = "edit_post";

    /**
     * Action codes read only by PageTrackTask's switch; any other value makes the task report
     * nothing.
     */
    private static final int ACTION_RESUME = 1;
    private static final int ACTION_PAUSE = 2;

    /**
     * 统计Activity的开始。
     *
     * @param context 当前Activity。
     */
    public static void trackResume(Context context) {
        // Runs asynchronously, so the MobclickAgent call can happen after this method has
        // returned.
        new PageTrackTask(ACTION_RESUME, context).execute();
    }

    /**
     * 统计Activity的暂停。
     *
     * @param context 当前Activity。
     */
    public static void trackPause(Context context) {
        new PageTrackTask(ACTION_PAUSE, context).execute();
    }

    /**
     * 设置是否打印统计信息。调试工作完成后，请把该开关关闭。
     *
     * @param debug 如果true，打印；如果false，不打印。
     */
    public static void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    /**
     * Update Online Config
     *
     * @param context 应用上下文。
     */
    public static void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * 统计事件。
     *
     * @param context 应用上下文
     * @param eventId 事件id
     */
    public static void trackEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    private static class PageTrackTask extends AsyncTask<Void, Void, Void> {
        private int action;
        /**
         * Held weakly so that a queued task does not keep the Activity reachable.
         */
        private WeakReference<Context> contextRef;

        private PageTrackTask(int action, Context context) {
            this.action = action;
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the context has already been collected, the report is dropped without any error.
            Context context = contextRef.get();
            if (context != null) {
                switch (action) {
                    case ACTION_RESUME:
                        MobclickAgent.onResume(context);
                        break;

                    case ACTION_PAUSE:
                        MobclickAgent.onPause(context);
                }
            }
            return null;
        }
    }
}
