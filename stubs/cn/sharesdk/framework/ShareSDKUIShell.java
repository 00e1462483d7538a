/* Stand-in for ShareSDK's host activity of FakeActivity pages (not served here). */
package cn.sharesdk.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class ShareSDKUIShell extends Activity {
	private FakeActivity page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (FakeActivity.pending) {
			page = FakeActivity.pending.remove(getIntent().getStringExtra("launch_time"));
		}
		if (page == null) {
			super.finish();
			return;
		}
		page.activity = this;
		page.onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (page != null) page.onResume();
	}

	@Override
	protected void onPause() {
		if (page != null) page.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (page != null) page.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (page != null && page.onKeyEvent(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		if (page != null && page.onFinish()) {
			return;
		}
		super.finish();
	}
}
