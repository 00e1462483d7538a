/*
 * On message 0, scrolls the activity's WebView to the element whose id is pid by loading a
 * javascript: scrollIntoView URL.
 */
package com.tortatix.dospy.activity.subject;

import android.os.Handler;
import android.os.Message;

class ScrollToAnchorHandler extends Handler {
	final SubjectDetailActivity activity;

	ScrollToAnchorHandler(SubjectDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (activity.pid != null && activity.webView.isEnabled()) {
					activity.webView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", activity.pid));
				}
				// pid is cleared even when no scroll ran, so each anchor is used at most once.
				activity.pid = null;
				break;
		}
	}
}
