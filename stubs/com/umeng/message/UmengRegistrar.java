/*
 * Stand-in for Umeng push's UmengRegistrar (the real one gets the device token from Umeng's
 * servers; not served here). register() issues this install a 44-character token once and keeps
 * it; getRegistrationId() gives "" until push was enabled.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {
	static final String PREFS = "umeng_push_stand_in";

	static synchronized void register(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getString("device_token", "").length() == 0) {
			String token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "");
			prefs.edit().putString("device_token", token.substring(0, 44)).commit();
		}
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("device_token", "");
	}
}
