/*
 * Shows a link or a video from a post in a WebView. The intent extras choose the path: a plain
 * link loads at once, while a video is first sent as a VIDEO_TRANSFER request. On success, that
 * request either loads a play URL picked from the response or, when the server could not parse the
 * video, hands its html field to another app through ACTION_VIEW and closes. If the request fails,
 * the view flips to the error page with the server message. The navigation buttons get listeners
 * that hold this activity.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.model.VideoTransferBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestParamBuilder;

import java.util.HashMap;

/**
 * 帖子里的链接与视频: 链接直接打开; 视频先经视频中转服务器解析出可播放的页面再打开,
 * 解析不了的交给浏览器
 */
public class CustomWebViewActivity extends BaseActivity {

    /**
     * These keys are shared by getStartIntent and onCreate; if they differ, the extras read as
     * their defaults.
     */
    private static final String KEY_URL = "url";
    private static final String IS_VIDEO = "video";
    private static final String IS_QQ_LOGIN = "qqlogin";

    WebView webView;
    SwipeRefreshLayout refreshView;
    TextView titleView;
    ImageView forwardButton;
    ImageView backButton;
    private ViewFlipper viewFlipper;
    private TextView errorDetailView;

    String url;
    /** 视频地址先经中转服务器解析 */
    boolean useCustomLoader;
    boolean isQqLogin;

    public static Intent getStartIntent(Context context, String url, boolean isVideo, boolean isQqLogin) {
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(IS_VIDEO, isVideo);
        intent.putExtra(IS_QQ_LOGIN, isQqLogin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        webView = (WebView) findViewById(R.id.webView);
        refreshView = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        titleView = (TextView) findViewById(R.id.top_title);
        forwardButton = (ImageView) findViewById(R.id.webview_front);
        backButton = (ImageView) findViewById(R.id.webview_back);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        errorDetailView = (TextView) findViewById(R.id.tv_error_detail);

        url = getIntent().getStringExtra(KEY_URL);
        // Missing extras default to false, so an intent without the video flag loads the URL
        // directly.
        useCustomLoader = getIntent().getBooleanExtra(IS_VIDEO, false);
        isQqLogin = getIntent().getBooleanExtra(IS_QQ_LOGIN, false);

        // The settings and clients are set before any load, so the first page already has
        // JavaScript, zoom and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient(this));
        findViewById(R.id.go_back_btn).setOnClickListener(new CloseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        findViewById(R.id.webview_refresh).setOnClickListener(new ReloadClickListener(this));

        if (useCustomLoader) {
            loadCustom(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /** 请求视频中转服务器解析视频地址 */
    final void loadCustom(String videoUrl) {
        // The spinner shows while the server resolves the address; onRequestFailed turns it off on
        // failure.
        refreshView.setRefreshing(true);
        HashMap<String, String> params = new HashMap<String, String>();
        RequestParamBuilder.getInstance(this).putUrlParam(params, videoUrl);
        // This activity is passed as the listener, so the answer comes back through
        // onRequestSuccess or onRequestFailed below.
        sendRequest(Parsing.VIDEO_TRANSFER, params, new VideoTransferTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object result, String message) {
        if (parsing == Parsing.VIDEO_TRANSFER) {
            // This switches back to child 0, the page, as opposed to child 1, which
            // onRequestFailed fills with the error text.
            viewFlipper.setDisplayedChild(0);
            VideoTransferBean bean = (VideoTransferBean) result;
            // Only parsed == 1 counts as resolved. Any other value opens the html field in
            // whatever app handles ACTION_VIEW and finishes this screen.
            if (bean.getParsed() == 1) {
                webView.loadUrl(playUrl(bean));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getHtml())));
                finish();
            }
        }
    }

    /** ku6 取 url, youku 取 iframe, 其他取 mobile; 被 iframe 等标签包着的取其 src */
    private String playUrl(VideoTransferBean bean) {
        String target;
        // The video type is compared with the literal first, so a null type falls through to the
        // mobile field.
        if ("ku6".equals(bean.getVideoType())) {
            target = bean.getUrl();
        } else if ("youku".equals(bean.getVideoType())) {
            target = bean.getIframe();
        } else {
            target = bean.getMobile();
        }
        // Markup is cut down to its src value. For <iframe src="v.htm" width=1>, the +1 skips the
        // opening quote and the cut ends at the next quote, giving v.htm.
        if (target.contains("iframe") || target.contains("embed") || target.contains("div")) {
            String src = target.substring(target.indexOf("src=") + "src=".length() + 1);
            target = src.substring(0, src.indexOf("\""));
        }
        return target;
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        // The base class handling runs first; then the spinner stops and the error page shows the
        // message.
        super.onRequestFailed(parsing, message);
        refreshView.setRefreshing(false);
        viewFlipper.setDisplayedChild(1);
        errorDetailView.setText(message);
    }
}
