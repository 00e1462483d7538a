/*
 * Stand-in for Umeng push's PushAgent (the real SDK registers with Umeng's push servers; not
 * served here). enable() registers this device at once through UmengRegistrar;
 * setPushIntentServiceClass records the service that pushes go to (an Intent with the message
 * JSON in extra "body", as UmengBaseIntentService receives it).
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("enabled", true).commit();
		UmengRegistrar.register(context);
	}

	public void setPushIntentServiceClass(Class<? extends Service> clazz) {
		context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit()
				.putString("intent_service", clazz == null ? null : clazz.getName()).commit();
	}
}
