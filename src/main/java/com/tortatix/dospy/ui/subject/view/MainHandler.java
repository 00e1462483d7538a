/*
 * Runs delayed follow-up work after a thread page loads, on the Looper of the thread that builds
 * it. Both message kinds act on the flipper child that is not shown, because
 * WebViewContainer.showWebView loads new HTML there. The tag "first" or "second" picks that child,
 * which relies on child 0 being "first" and child 1 "second". JUMP_LOU scrolls to a requested
 * post, and SCROLL_BOTTEM finishes a backward page turn.
 */
package com.tortatix.dospy.ui.subject.view;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

class MainHandler extends Handler {
    final WebViewContainer container;

    MainHandler(WebViewContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WebViewContainer.JUMP_LOU:
                // Skipped when no jump is pending or the shown view is disabled, but the id is
                // still cleared below.
                if (container.mContext.getJumpPid() != null && ((PullToRefreshWebView) container.mFlipper.getCurrentView()).isEnabled()) {
                    if (((String) container.mFlipper.getCurrentView().getTag()).equals("first")) {
                        WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(1)).getRefreshableView();

                        webView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", container.mContext.getJumpPid()));
                    } else if (((String) container.mFlipper.getCurrentView().getTag()).equals("second")) {
                        WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(0)).getRefreshableView();

                        webView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", container.mContext.getJumpPid()));
                    }
                }
                // Cleared in every case, so a later page load does not repeat the jump.
                container.mContext.clearJumpPid();
                break;
            // Sent 1000 ms after a page reached by pulling down has loaded, so that previous page
            // opens at its end.
            case WebViewContainer.SCROLL_BOTTEM:
                if (((String) container.mFlipper.getCurrentView().getTag()).equals("first")) {
                    WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(1)).getRefreshableView();
                    // mPosts must not be empty here, or get(size - 1) throws.
                    webView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", container.mPosts.get(container.mPosts.size() - 1).getPid()));
                } else if (((String) container.mFlipper.getCurrentView().getTag()).equals("second")) {
                    WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(0)).getRefreshableView();
                    webView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", container.mPosts.get(container.mPosts.size() - 1).getPid()));
                }
                if (((String) container.mFlipper.getCurrentView().getTag()).equals("first")) {
                    WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(1)).getRefreshableView();
                    // pageDown(true) then goes to the very bottom of the page.
                    webView.pageDown(true);
                } else if (((String) container.mFlipper.getCurrentView().getTag()).equals("second")) {
                    WebView webView = ((PullToRefreshWebView) container.mFlipper.getChildAt(0)).getRefreshableView();
                    webView.pageDown(true);
                }
                ((PullToRefreshWebView) container.mFlipper.getChildAt(0)).onRefreshComplete();
                ((PullToRefreshWebView) container.mFlipper.getChildAt(1)).onRefreshComplete();
                // With two children, showPrevious brings the freshly loaded child forward, using
                // the animations showWebView set.
                container.mFlipper.showPrevious();
                break;
            default:
                break;
        }
    }
}
