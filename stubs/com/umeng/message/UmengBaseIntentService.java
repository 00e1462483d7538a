/*
 * Stand-in for Umeng push's UmengBaseIntentService (the real SDK receives pushes from Umeng's
 * servers; not served here): each Intent delivered to the service (the message JSON in extra
 * "body") reaches onMessage on the service's worker thread.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class UmengBaseIntentService extends IntentService {
	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
		Log.d("UmengBaseIntentService", "push received, " + intent.getStringExtra("body"));
	}
}
