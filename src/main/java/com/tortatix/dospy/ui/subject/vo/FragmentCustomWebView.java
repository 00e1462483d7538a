/*
 * Hosts a web page inside the app. It either loads a given address directly or, in video mode,
 * first sends the address to a server-side resolving request and loads the address that comes
 * back. Setup in onActivityCreated reads the launch intent, turns the system auto-rotate setting
 * on (onDestroy restores the previous value), goes fullscreen, and wires the web view, its back,
 * forward and refresh buttons, and a page client that keeps those buttons and the title in step.
 * In login mode the page client watches for the callback address and turns its query values into
 * an activity result. A change to landscape slides the title and footer bars away, and a change
 * back brings them in again.
 */
package com.tortatix.dospy.ui.subject.vo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvetro.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.VideoTransferBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestParamBuilder;
import com.tortatix.dospy.model.CommonDataBean;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 自定义的WebView, 用以增加一些功能
 */
@SuppressLint("NewApi")
public class FragmentCustomWebView extends FragmentBase {

    /**
     * Value of the parsed flag in the resolving response that means a usable address was returned;
     * any other value falls back to opening the returned page outside the app.
     */
    public static final int PARSING_SUCCESS = 1;

    private static final String TAG = "CustomWebViewActivity";

    // intent key, 地址
    public static final String KEY_URL = "url";

    /**
     * Intent key for the boolean that switches the fragment into video-resolving mode.
     */
    public static final String IS_VIDEO = "video";

    /** 是否qq 登陆的webview **/
    public static final String IS_QQ_LOGIN = "qqlogin";

    /**
     * Prefix of the address the login flow ends on; onPageFinished only parses an address that
     * starts with it, and only in login mode.
     */
    private static final String IS_QQ_LOGIN_WORD = "http://i.forum.example/login/login_app_qq_back?";

    @LayoutId(layoutId = R.id.layout_foot)
    private RelativeLayout mFootLayout;
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout mTitleBar;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView mReturn;

    @LayoutId(layoutId = R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @LayoutId(layoutId = R.id.top_title)
    TextView mTitleText;
    @LayoutId(layoutId = R.id.webView)
    WebView mWebView;
    @LayoutId(layoutId = R.id.webview_front)
    ImageView mWebViewFront;
    @LayoutId(layoutId = R.id.webview_back)
    ImageView mWebViewback;
    @LayoutId(layoutId = R.id.webview_refresh)
    private ImageView mWebViewRefresh;

    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper mViewFlipper = null;
    @LayoutId(layoutId = R.id.tv_error_detail)
    private TextView mErrorDetailView = null;

    private View myView = null;

    private WebChromeClient.CustomViewCallback myCallBack = null;

    String url = null;

    boolean isVideo = false;
    boolean isQQLogin = false;

    /**
     * 锁定屏幕时屏幕的状态
     */
    private int mScreenRotation = 0;

    /**
     * Plain page mode: both the video and the login flags are false.
     */
    public static Intent newIntent(Context context, String url) {
        return newIntent(context, url, false, false);
    }

    public static Intent newIntent(Context context, String url, boolean isVideo, boolean
            isQQLogin) {
        // createIntent receives this fragment's class; the three extras put here are exactly what
        // onActivityCreated reads back.
        Intent intent = ActivityDospyBase.createIntent(context, FragmentCustomWebView.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(IS_VIDEO, isVideo);
        intent.putExtra(IS_QQ_LOGIN, isQQLogin);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.webview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the LayoutId-annotated fields from the inflated view, so it must run before
        // initView or any other use of those fields.
        ViewInjector.injectHierarchy(this, getView(), true);

        // Saves the user's auto-rotate setting (0 if none is stored) before forcing it on, so
        // onDestroy can put the original value back.
        mScreenRotation = Settings.System.getInt(mActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System
                .ACCELEROMETER_ROTATION, 1);
        url = mActivity.getIntent().getStringExtra(KEY_URL);
        isVideo = mActivity.getIntent().getBooleanExtra(IS_VIDEO, false);
        isQQLogin = mActivity.getIntent().getBooleanExtra(IS_QQ_LOGIN, false);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the device orientation drive the screen; onConfigurationChanged then hides or shows
        // the bars for the new orientation.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        // Needs the injected views, so it comes after injection and before the first load.
        initView();

        // In video mode nothing is loaded yet; the resolved address is loaded later in
        // updateViewForSuccess.
        if (isVideo) {
            transferURL(url);
        } else {
            mWebView.loadUrl(url);
        }
    }

    final void transferURL(String url) {
        // The spinner stays on until the request fails (updateViewForFailed stops it) or a page
        // loaded from the result finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        HashMap<String, String> params = new HashMap<String, String>();
        RequestParamBuilder.getInstance(mActivity).putUrlParam(params, url);
        // The response is parsed as a CommonDataBean wrapping a VideoTransferBean; with this
        // fragment as the callback, the result comes back through updateViewForSuccess or
        // updateViewForFailed.
        addRequest(Parsing.VIDEO_TRANSFER, params, new TypeToken<CommonDataBean<VideoTransferBean>>
                () {}, this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the web view together with the fragment and resumes it in onResume.
        mWebView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void onDestroy()
    {
        // Zoom controls are switched off and loading is stopped before destroy, and the guard
        // skips all of this if the view was never bound.
        if (mWebView != null) {
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.setVisibility(View.GONE);
            mWebView.stopLoading();
            mWebView.destroy();
        }
        /**
         * 恢复屏幕状态
         */
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System
                .ACCELEROMETER_ROTATION, mScreenRotation);
        // The rotation setting is restored before the base class tears down, while mActivity is
        // still usable.
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
		/*
		 * ----------------- 初始化标题栏 -----------------------------
		 */
        mReturn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mActivity.finish();
            }
        });

        mWebView.setBackgroundColor(0);// 背景色改为透明
        mWebView.getSettings().setJavaScriptEnabled(true);// 支持js
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDefaultTextEncodingName("GBK");//设置网页的默认字符编码 这句
        // 话确保不会出现乱码
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); //默认缩放级别
        mWebView.getSettings().setDomStorageEnabled(true); //启用DOM存储

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {

                super.onPageStarted(view, url, favicon);

                // Every page start, including link clicks and back or forward, shows the refresh
                // spinner again.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false keeps every link loading inside this web view instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // 登录回调地址含有token, 不写入日志
                String loggedUrl = url != null && url.contains("token=")
                        ? url.substring(0, url.indexOf("token=")) : url;
                LogUtils.e(TAG, "onPageFinished() IN" + loggedUrl);
                mSwipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);

                // Title and button states are refreshed after each page because the history
                // changes with each navigation.
                mTitleText.setText(mWebView.getTitle());
                // The disabled state reuses the pressed icon; the normal icon marks an enabled
                // button.
                if (!mWebView.canGoForward()) {
                    mWebViewFront.setImageResource(R.drawable.webview_front_icon_press);
                    mWebViewFront.setEnabled(false);
                } else {
                    mWebViewFront.setImageResource(R.drawable.webview_front_icon_normal);
                    mWebViewFront.setEnabled(true);
                }
                if (!mWebView.canGoBack()) {
                    mWebViewback.setImageResource(R.drawable.webview_back_icon_press);
                    mWebViewback.setEnabled(false);
                } else {
                    mWebViewback.setEnabled(true);
                    mWebViewback.setImageResource(R.drawable.webview_back_icon_normal);
                }

                // Example: for a callback ending in code=0&uid=12&token=ab&msg=ok, code is read
                // between "code=" and "&uid=" as "0", user_id is "12" and token is "ab". Without a
                // uid, the code is read up to "&msg".
                if (isQQLogin && url != null && url.startsWith(IS_QQ_LOGIN_WORD)) {
                    String code;
                    if (url.contains("uid=")) {
                        code = url.substring(url.indexOf("code=") + 5, url.indexOf("&uid="));
                    } else {
                        code = url.substring(url.indexOf("code=") + 5, url.indexOf("&msg"));
                    }
                    int resultCode = Integer.valueOf(code);
                    // A zero code means success: the user id and token are put on the activity's
                    // own intent, which is returned as the OK result.
                    if (resultCode == 0) {//success
                        String user_id = url.substring(url.indexOf("uid=") + 4, url.indexOf
                                ("&token="));
                        String token = url.substring(url.indexOf("token=") + 6, url.indexOf("&msg="));
                        mActivity.getIntent().putExtra("user_id", user_id);
                        mActivity.getIntent().putExtra("token", token);
                        mActivity.setResult(Activity.RESULT_OK, mActivity.getIntent());
                        mActivity.finish();
                    } else {
                        try {
                            // For any other code, the text after "msg=" is URL-decoded as UTF-8
                            // and shown. If decoding fails, the generic login-failure text is
                            // shown instead. The activity finishes in both cases.
                            String msg = URLDecoder.decode(url.substring(url.indexOf("msg=") + 4,
                                    url.length()), "UTF-8");
                            ToastManager.getInstance(mDospyApplication).show(msg);
                            mActivity.finish();
                        } catch (Exception e) {
                            ToastManager.getInstance(mDospyApplication).show(getString(R.string
                                    .qq_login_fail));
                            mActivity.finish();
                        }
                    }
                }
            }
        });

        // Before the first page loads there is no history, so back and forward both start out
        // disabled.
        if (!mWebView.canGoBack()) {
            mWebViewback.setImageResource(R.drawable.webview_back_icon_press);
            mWebViewback.setEnabled(false);
        }

        mWebViewback.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The click re-checks history because the enabled state only updates when a page
                // finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        if (!mWebView.canGoForward()) {
            mWebViewFront.setImageResource(R.drawable.webview_front_icon_press);
            mWebViewFront.setEnabled(false);
        }

        mWebViewFront.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });

        mWebViewRefresh.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Refresh repeats the launch load, not the current page: in video mode it resolves
                // the original address again, otherwise it reloads that address.
                if (isVideo) {
                    transferURL(url);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        });

    }

    @Override
    protected void updateViewForSuccess(Parsing requestType, Object result, String message) {
        LogUtils.d(TAG, "updateViewForSuccess() [" + requestType + "]");
        switch (requestType) {

            /**
             * 请求视频解析信息
             */
            case VIDEO_TRANSFER:
                // Shows the first flipper child, the web content, replacing any error page left by
                // an earlier failure.
                mViewFlipper.setDisplayedChild(0);
                VideoTransferBean bean = (VideoTransferBean) result;
                if (bean.getParsed() == PARSING_SUCCESS) {
                    String targetUrl = getUrl(bean);
                    mWebView.loadUrl(targetUrl);
                } else {
                    // When resolving did not succeed, the returned page address is opened through
                    // a view intent and this screen closes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getHtml())));
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the field by video type: the first named type uses the plain URL, the second uses the
     * iframe field, and every other type uses the mobile field.
     */
    private String getUrl(VideoTransferBean bean) {
        String targetUrl;
        if (bean.getVideoType().equals("ku6")) { // ku6
            targetUrl = bean.getUrl();
        } else if (bean.getVideoType().equals("youku")) { // youku
            targetUrl = bean.getIframe();
        } else {
            targetUrl = bean.getMobile();
        }

        // 处理字段被iframe标签包起来的情况: src="xxx"
        if ((targetUrl.contains("iframe") || targetUrl.contains("embed") || targetUrl.contains
                ("div")) && targetUrl.contains("src=")) { // 含有iframe
            // Example: for <iframe src="abc" width=1>, the text is cut after "src=" plus one more
            // character for the opening quote, leaving abc" width=1; it is then cut at the next
            // quote, which gives abc.
            String srcTail = targetUrl.substring(targetUrl.indexOf("src=") + "src=".length() + 1);
            targetUrl = srcTail.substring(0, srcTail.indexOf("\""));
        }
        return targetUrl;
    }

    @Override
    protected void updateViewForFailed(Parsing requestType, String errorMessage) {
        // On failure the spinner stops and flipper child 1 shows the error message in place of the
        // web content.
        super.updateViewForFailed(requestType, errorMessage);
        mSwipeRefreshLayout.setRefreshing(false);
        mViewFlipper.setDisplayedChild(1);
        mErrorDetailView.setText(errorMessage);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onConfigurationChanged(Configuration newConfig) {
        mActivity.getWindow().getDecorView().getSystemUiVisibility();
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Animation footAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_bottom);
            footAnimation.setDuration(500);
            mFootLayout.startAnimation(footAnimation);
            mFootLayout.setVisibility(View.GONE);
            Animation titleAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_top);
            titleAnimation.setDuration(500);
            mTitleBar.startAnimation(titleAnimation);
            mTitleBar.setVisibility(View.GONE);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        } else {
            // Portrait slides both bars back in over 500 ms and clears the system UI flags.
            Animation footAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom);
            footAnimation.setDuration(500);
            mFootLayout.startAnimation(footAnimation);
            mFootLayout.setVisibility(View.VISIBLE);
            Animation titleAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top);
            titleAnimation.setDuration(500);
            mTitleBar.startAnimation(titleAnimation);

            mTitleBar.setVisibility(View.VISIBLE);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
}
