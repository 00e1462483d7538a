/*
 * Stand-in for Umeng analytics' MobclickAgent (the real SDK uploads sessions and events to
 * Umeng; not served here). Keeps the session and the event counts in memory and logs them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debug;
	private static String resumed;
	private static final Map<String, Integer> events = new HashMap<String, Integer>();

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void updateOnlineConfig(Context context) {
		if (debug) Log.d(TAG, "online config: nothing to fetch offline");
	}

	public static synchronized void onResume(Context context) {
		resumed = context.getClass().getName();
		if (debug) Log.d(TAG, "session resume " + resumed);
	}

	public static synchronized void onPause(Context context) {
		if (debug) Log.d(TAG, "session pause " + context.getClass().getName());
		if (context.getClass().getName().equals(resumed)) resumed = null;
	}

	public static synchronized void onEvent(Context context, String eventId) {
		Integer n = events.get(eventId);
		events.put(eventId, n == null ? 1 : n + 1);
		if (debug) Log.d(TAG, "event " + eventId + " x" + events.get(eventId));
	}

	/** Called before the process ends: closes the open session. */
	public static synchronized void onKillProcess(Context context) {
		resumed = null;
		if (debug) Log.d(TAG, "process killed, " + events.size() + " event ids kept");
	}
}
