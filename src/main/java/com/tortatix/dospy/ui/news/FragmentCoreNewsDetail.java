/*
 * Shows one news article in a WebView. onCreate reads the article id from the host activity's
 * intent, and each onResume sets up the WebView and sends a NEWS_DETAIL request. The reply comes
 * back through updateViewForSuccess or updateViewForFailed, which switch between the WebView and
 * an error image. On success NewsDetailTemplate turns the bean into an HTML page, using the
 * big-font preference, and the page is loaded as inline data. NewsWebViewClient handles links
 * tapped in the page and may also hand them to an outside viewer.
 */
package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.news.bean.NewsDetailBean;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class FragmentCoreNewsDetail extends FragmentBase{
    /**
     * Class.toString adds the prefix "class ", so the tag reads "class
     * com.tortatix.dospy.ui.news.FragmentCoreNewsDetail".
     */
    public final String TAG = FragmentCoreNewsDetail.class.toString();
    private NewsDetailBean newsDetail;

    @LayoutId(layoutId = R.id.news_detail_webview)
    private WebView webView;

    @LayoutId(layoutId = R.id.news_detail_error_iv)
    private ImageView errorImageView;
    /**
     * Overwritten from the is_no_pic_selected preference, default true, each time loadHtml runs.
     */
    private boolean noPicSelected = true;
    private boolean bigFontSelected;
    private NewsDetailTemplate htmlBuilder;
    private String newsId;

    @Override
    protected void initTitleView() {
        useCoreTitleViewBack(getResources().getString(R.string.news_name), true, null, null);
        setDropDownTextViewAndListener(getString(R.string.no_picture),
                new DetailPictureClickListener(this), getString(R.string.dospy_big_font),
                new DetailFontClickListener(this), null, null, null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation; if the extra is absent this is null and the request
        // below is signed with the text "null".
        newsId = mActivity.getIntent().getStringExtra("news_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_core_news_detail_layout, container, false);
        ViewInjector.injectView(this, view);
        errorImageView.setOnClickListener(new DetailRefreshClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the fragment sets up the WebView again and
        // fetches the article again.
        initWebView();
        loadNewsDetail();
    }

    private void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        // On API 17 and later JsBridge is exposed to page script as jsInterface; on API 11 to 16
        // no bridge is added and three named interfaces are removed instead; below 11 neither step
        // runs.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.getSettings().setAppCacheEnabled(true);
        webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark_1a191f));
        // The alpha is taken from the same color resource, so a translucent theme color stays
        // translucent behind the page.
        webView.getBackground().setAlpha(Color.alpha(getResources().getColor(R.color.main_background_dark_1a191f)));
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setWebChromeClient(new NewsChromeClient());
    }

    final void loadNewsDetail() {
        HashMap params = new HashMap();
        Logger.debug(TAG, "newsId:" + newsId);
        // Concatenating with "" turns a null id into the string "null" instead of throwing.
        RequestManager.getInstance(mActivity).signNewsParams(params, "" + newsId);
        // Replies come back through updateViewForSuccess or updateViewForFailed tagged with
        // Parsing.NEWS_DETAIL, which is why both switch on that value.
        addRequest(Parsing.NEWS_DETAIL, params, new DetailDataTypeToken(this), this, true, 0);
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object bean, String infoHint) {
        switch (parsing) {
            case NEWS_DETAIL:
                // A null bean is treated like a failed load even though the request succeeded: the
                // error image is shown instead of the page.
                if(bean == null) {
                    errorImageView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    errorImageView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    newsDetail = (NewsDetailBean) bean;
                    Logger.debug(TAG, "mCoreNewsDetail:" + newsDetail);
                    // loadHtml reads both preferences and builds the page, so noPicSelected below
                    // holds the value just read.
                    loadHtml();

                    // Runs after the HTML has been built and loaded, so clearing the URL only
                    // affects later uses of newsDetail.
                    if (!noPicSelected) {
                        newsDetail.setUrl("");
                    }
                }

                break;
            default:
                break;
        }
    }

    private void loadHtml() {
        noPicSelected = PreferenceHelper.getInstance(mActivity).getBoolean(
                "is_no_pic_selected", true);
        bigFontSelected = PreferenceHelper.getInstance(mActivity).getBoolean(
                "is_big_font_selected", false);
        htmlBuilder = new NewsDetailTemplate(mActivity, newsDetail, bigFontSelected);
        String webString = htmlBuilder.getHtml();
        Logger.debug(TAG, "webString:" + webString);
        // With a null base URL the page loads as about:blank, so relative links in the template
        // have no base to resolve against.
        webView.loadDataWithBaseURL(null, webString, "text/html", "UTF-8", null);
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String infoHint) {
        switch (parsing) {
            case NEWS_DETAIL:
                errorImageView.setVisibility(View.VISIBLE);    //出现错误图片,断网等
                webView.setVisibility(View.GONE);
                // infoHint is the failure text from the request layer, shown as is.
                ToastManager.getInstance(mActivity).show(infoHint);
                break;
            default:
                break;
        }
    }

    /**
     * Bridge object that initWebView registers as jsInterface on API 17 and later.
     */
    public final class JsBridge {
        public void invoke() {
        }
    }

    class NewsChromeClient extends WebChromeClient {
        private NewsChromeClient() {
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Shows the app's own confirm dialog with a fixed system-message title, not the page's
            // message, then returns the superclass result; the JsResult is not confirmed or
            // cancelled here.
            FragmentCoreNewsDetail.this.showConfirmDialog(FragmentCoreNewsDetail.this.getString(R.string.message_system),
                    new EmptyClickListenerOne(this));
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog shows a fixed string, not the page's message; the JsResult is confirmed
            // at once and true is returned, so the script continues and the WebView shows no
            // dialog of its own.
            FragmentCoreNewsDetail.this.showAlertDialog(FragmentCoreNewsDetail.this.getString(R.string.message_system),
                    new EmptyClickListenerTwo(this));
            result.confirm();
            return true;
        }
    }

    private class NewsWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded into this WebView before any decoding, so every tapped link
            // navigates in place.
            view.loadUrl(url);
            try {
                // Decoding lets encoded links match the check below: a link containing only
                // "%2Ecom" matches ".com" after decoding. If decoding throws, url keeps its raw
                // form.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A link containing ".com" anywhere is also sent out through ACTION_VIEW; other links
            // are only loaded in place.
            if (url.contains(".com")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            // Returning true tells the WebView not to load the URL itself, since loadUrl above has
            // already done so.
            return true;
        }
    }

}
