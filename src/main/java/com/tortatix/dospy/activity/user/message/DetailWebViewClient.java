/*
 * Connects the detail WebView to its activity. Page loads drive the activity's refresh spinner,
 * and taps on specially prefixed links become activity calls instead of navigation.
 */
package com.tortatix.dospy.activity.user.message;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.util.Logger;

class DetailWebViewClient extends WebViewClient {
  final SystemDetailActivity activity;

  DetailWebViewClient(SystemDetailActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
	 super.onPageStarted(view, url, favicon);
	activity.swipeRefresh.setRefreshing(true);
  }

  /*
   *拦截点击事件，如果是图片就弹出大图浏览界面，
   *如果是URL，就弹出网页浏览界面
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.info("CustomWebViewActivity", "shouldOverrideUrlLoading() origurl: " + url);

    if (url.startsWith("image://[image]")) {
      activity.openImage(url.substring(url.lastIndexOf("image://[image]")
          + "image://[image]".length()));
    } else if (url.startsWith("url://[url]")) {
      activity.openUrl(url.substring(url.lastIndexOf("url://[url]") + "url://[url]".length()));
    }
    // Returning true for every URL stops the WebView from navigating itself, so links with neither
    // prefix are ignored.
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
	LogUtils.e("CustomWebViewActivity", "onPageFinished() IN");

    activity.swipeRefresh.setRefreshing(false);
    super.onPageFinished(view, url);
  }
}
