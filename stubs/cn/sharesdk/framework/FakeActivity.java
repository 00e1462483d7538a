/*
 * Stand-in for ShareSDK's FakeActivity (not served here): a page shown inside the host activity
 * ShareSDKUIShell, which hands it its lifecycle, keys and finish.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.HashMap;

public class FakeActivity {
	static final HashMap<String, FakeActivity> pending = new HashMap<String, FakeActivity>();
	protected Activity activity;

	public void show(Context context, Intent intent) {
		String key = String.valueOf(System.nanoTime());
		synchronized (pending) {
			pending.put(key, this);
		}
		Intent shell = intent == null ? new Intent() : new Intent(intent);
		shell.setClass(context, ShareSDKUIShell.class).putExtra("launch_time", key);
		if (!(context instanceof Activity)) {
			shell.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(shell);
	}

	public Context getContext() {
		return activity;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** true when the key is consumed. */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/** true keeps the host open. */
	public boolean onFinish() {
		return false;
	}

	public void finish() {
		if (activity != null) {
			activity.finish();
		}
	}
}
