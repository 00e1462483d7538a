/*
 * Keeps the in-app browser screen in step with its web view: it turns the refresh spinner on while
 * a page loads, then on finish sets the title and enables or greys out the back and forward
 * buttons from the history. When isQqLogin is set and the finished page is the login callback
 * address, it reads the result from the query string and closes the activity. On success it
 * returns the user id and token; on failure it shows a message.
 */
package com.tortatix.dospy.activity.subject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

import java.net.URLDecoder;

class CustomWebViewClient extends WebViewClient {
	final CustomWebViewActivity activity;

	CustomWebViewClient(CustomWebViewActivity customWebViewActivity) {
		super();
		activity = customWebViewActivity;
	}

	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
		activity.refreshView.setRefreshing(true);
	}

	/**
	 * Returning false lets the web view load every link itself.
	 */
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		return false;
	}

	public void onPageFinished(WebView webView, String url) {
		LogUtils.e("CustomWebViewActivity", "onPageFinished() IN"+url);
		activity.refreshView.setRefreshing(false);
		super.onPageFinished(webView, url);
		activity.titleView.setText(activity.webView.getTitle());
		// With no forward history the button gets the pressed-style icon and is disabled; the back
		// button below follows the same rule.
		if (!activity.webView.canGoForward()) {
			activity.forwardButton.setImageResource(R.drawable.webview_front_icon_press);
			activity.forwardButton.setEnabled(false);
		} else {
			activity.forwardButton.setImageResource(R.drawable.webview_front_icon_normal);
			activity.forwardButton.setEnabled(true);
		}

		if (!activity.webView.canGoBack()) {
			activity.backButton.setImageResource(R.drawable.webview_back_icon_press);
			activity.backButton.setEnabled(false);
		} else {
			activity.backButton.setEnabled(true);
			activity.backButton.setImageResource(R.drawable.webview_back_icon_normal);
		}

		if (activity.isQqLogin && url.contains("http://i.example/login/login_app_qq_back?")) {
			int state;
			// The code value ends at "&uid=" when a uid follows and at "&msg" otherwise, so
			// "...code=0&uid=42&token=ab&msg=ok" yields 0.
			if (url.contains("uid="))
				state = Integer.valueOf(url.substring(url.indexOf("code=") + 5, url.indexOf("&uid=")));
			else
				state = Integer.valueOf(url.substring(url.indexOf("code=") + 5, url.indexOf("&msg")));
			// Code 0 is success: for the example above the uid "42" and token "ab" are put into
			// the activity's own intent, which becomes the RESULT_OK result.
			if (state == 0) {
				String userId = url.substring(url.indexOf("uid=") + 4, url.indexOf("&token="));
				String token = url.substring(url.indexOf("token=") + 6, url.indexOf("&msg="));
				activity.getIntent().putExtra("user_id", userId);
				activity.getIntent().putExtra("token", token);
				activity.setResult(Activity.RESULT_OK, activity.getIntent());
				activity.finish();
			} else {
				try {
					String msg = "";
					// Everything after "msg=" is URL-decoded as UTF-8 and toasted; any exception
					// falls back to the generic failure text, and both paths close the activity.
					msg = URLDecoder.decode(url.substring(url.indexOf("msg=") + 4, url.length()), "UTF-8");
					ToastManager.getInstance(activity).show(msg);
					activity.finish();
				} catch (Exception e) {
					ToastManager.getInstance(activity).show(activity.getString(R.string.qq_login_fail));
					activity.finish();
				}
			}
		}
	}
}
