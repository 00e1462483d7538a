/*
 * Runs the paged thread view: two pull-to-refresh web views in a ViewFlipper, child 0 tagged
 * "first" and child 1 "second", take turns as the shown page and the hidden page. A pull moves
 * currentPage and asks the activity to load that page. showWebView puts the resulting HTML into
 * the hidden view, and SubjectWebViewClient.onPageFinished flips to it, directly or through
 * ScrollHandler, then resets loadDirection. Links in the page use custom schemes that
 * shouldOverrideUrlLoading turns into profile, filter and order reloads, full-size images, video
 * or an in-app browser.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.syvetro.net.NetworkUtil;
import com.syvetro.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.activity.user.UserInfoActivity;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubjectPageController
        implements PullToRefreshBase.OnRefreshListener2<WebView> {
    public static final String LOG_TAG = "SubjectDetailActivity";
    private static final int MAX_ITEMS = 40;
    /**
     * These values also serve as loadDirection values and, in a few places, as flipper child
     * indexes.
     */
    public static final int LOAD_PREVIOUS = 0;
    public static final int LOAD_NEXT = 1;
    /**
     * Link prefixes are matched against the lowercased URL, so they stay lowercase to match.
     */
    private static final String URL_LINK = "url://[url]";
    private static final String VIDEO_LINK = "video://[video]";
    private static final String VIDEO_END_PLACEHOLDER = "[/video]";
    private static final String IMAGE_PLACEHOLDER = "[image]";
    private static final String IMAGE_LINK = "image://[image]";
    private static final String IMAGE_END_PLACEHOLDER = "[/image]";
    private static final String ABOUT_PREFIX = "about:";
    public static final String THREAD_TITLE_PLACEHOLDER = "[THREAD_TITLE]";
    public static final String THREAD_CONTENT_PLACEHOLDER = "[THREAD_CONTENT]";
    public static final String NIGHT_CSS_PLACEHOLDER = "[NIGHTCSS]";
    public static final String DAY_CSS_PLACEHOLDER = "[DAYCSS]";

    public static final String USER_ID_LINK = "userid://[user_id]:/";
    public static final String ONLY_AUTHOR_LINK = "onlyauthor://[only_author]:/";
    public static final String ALL_DATA_LINK = "alldata://[all_data]:/";
    public static final String INVERTED_ORDER_LINK = "inverted-order://[inverted-order]:/";
    public static final String RE_ORDER_LINK = "re-order://[re-order]:/";
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    /**
     * Flag values for requestThreadDetail, where "1" turns inverted order or author-only on.
     */
    private final String onlyAuthorOff = "0";
    private final String onlyAuthorOn = "1";
    private final String invertedOff = "0";
    private final String invertedOn = "1";
    private String currentFilterLink = ALL_DATA_LINK;
    private String currentOrderLink = RE_ORDER_LINK;
    /**
     * One-based page counters; the pull handlers step currentPage within 1..totalPages and
     * setPageState overwrites both.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private String anchor = null;
    private List<Post> posts = new ArrayList<Post>();
    public static final int PAGE_SIZE = 20;
    public static final int COLOR_NIGHT = 2;
    private SubjectDetailActivity.JsBridge jsBridge = null;
    /**
     * -1 for a load not caused by a pull, 0 for the previous page and 1 for the next;
     * onPageFinished reads it to choose the flip, then resets it.
     */
    private int loadDirection = -1;
    private PullToRefreshWebView firstWebView;
    private PullToRefreshWebView secondWebView;
    SubjectDetailActivity activity;
    ViewFlipper flipper;
    /**
     * Created with no Looper argument, so delayed messages run on the thread that built the
     * controller.
     */
    private Handler handler = new ScrollHandler(this);

    /**
     * The flipper gets its two web views here, so every method that reads its children depends on
     * this having run.
     */
    public SubjectPageController(SubjectDetailActivity activity, ViewFlipper flipper, SubjectDetailActivity.JsBridge jsBridge) {
        this.activity = activity;
        this.flipper = flipper;
        this.jsBridge = jsBridge;
        this.initViews();
    }

    /**
     * Builds one page view with pull enabled at both ends and default font 18 or 14 by the
     * large-font preference. It gets a night or white background and JavaScript on, with jsBridge
     * exposed to page scripts as "a9vgObj". Links go to SubjectWebViewClient and pulls to this
     * controller. A new view is made on each call.
     */
    private PullToRefreshWebView createWebView(PullToRefreshWebView webview, String tag, String url) {
        final PullToRefreshWebView webView = new PullToRefreshWebView(this.activity);
        webView.setMode(PullToRefreshBase.Mode.BOTH);
        webView.setTag(tag);
        if (AppPreferences.getInstance(activity).isLargeFontSize()) {
            webView.getRefreshableView().getSettings().setDefaultFontSize(18);
        } else {
            webView.getRefreshableView().getSettings().setDefaultFontSize(14);
        }
        if (AppPreferences.getInstance(activity).isNightMode()) {
            webView.getRefreshableView().setBackgroundColor(COLOR_NIGHT);
        } else {
            webView.getRefreshableView().setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().setWebViewClient(new SubjectWebViewClient());
        webView.getRefreshableView().setWebChromeClient(new WebChromeClient());
        webView.getRefreshableView().addJavascriptInterface(this.jsBridge,"a9vgObj");
        webView.setOnRefreshListener(this);
        return webView;
    }

    /**
     * Applies to both children so the hidden page matches once flipped in.
     */
    public void setFontSize(int fontSize) {
        ((PullToRefreshWebView) this.flipper.getChildAt(0)).getRefreshableView().getSettings().setDefaultFontSize(fontSize);
        ((PullToRefreshWebView) this.flipper.getChildAt(1)).getRefreshableView().getSettings().setDefaultFontSize(fontSize);
    }

    public void scrollToTop() {
        ((PullToRefreshWebView) this.flipper.getCurrentView()).getRefreshableView().setScrollY(0);
    }

    private void initViews() {
        if (flipper != null) {
            // Child order matters: the tag checks elsewhere assume "first" is child 0 and "second"
            // child 1.
            flipper.addView(this.createWebView(firstWebView, "first", null), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            flipper.addView(this.createWebView(secondWebView, "second", null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * Pull down asks for the previous page: from page 3 it sets currentPage to 2 and calls
     * loadPage(2), while on page 1 it only ends the spinner and shows a first-page toast.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase base) {
        loadDirection = 0;
        activity.clearPid();
        if (1 >= currentPage) {
            ((PullToRefreshWebView) flipper.getCurrentView()).onRefreshComplete();
            ToastManager.getInstance(activity).show(activity.getString(R.string.first_page));
        } else {
            --currentPage;
            activity.loadPage(currentPage);
        }
    }
    /**
     * Pull up asks for the next page: with totalPages 5 and currentPage 4 it loads page 5, while
     * on page 5 it only ends the spinner and shows a last-page toast.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase base) {
        loadDirection = LOAD_NEXT;
        activity.clearPid();
        // The test is equality, so it relies on currentPage never exceeding totalPages.
        if (totalPages == currentPage) {
            ((PullToRefreshWebView) flipper.getCurrentView()).onRefreshComplete();
            ToastManager.getInstance(activity).show(activity.getString(R.string.last_page));
        } else {
            ++currentPage;
            activity.loadPage(currentPage);
        }
    }

    public void stopRefreshing() {
        ((PullToRefreshWebView) this.flipper.getCurrentView()).onRefreshComplete();
        this.activity.setRefreshing(false);
    }

    /**
     * For a pull it sets slide animations matching the direction and loads into the hidden child,
     * leaving the flip to onPageFinished; any other load clears the animations and replaces the
     * shown page in place.
     */
    public void showWebView(String html) {
        this.activity.setRefreshing(false);
        LogUtils.e("SubjectDetailActivity", "showWebView");
        if (loadDirection == 0) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_top));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom));
            // The target is whichever child is not shown, chosen by the current view's tag.
            if (((String) flipper.getCurrentView().getTag()).equals("first")) {
                ((PullToRefreshWebView) flipper.getChildAt(1)).getRefreshableView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } else if (((String) flipper.getCurrentView().getTag()).equals("second")) {
                ((PullToRefreshWebView) flipper.getChildAt(0)).getRefreshableView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else if (LOAD_NEXT == loadDirection) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_top));
            if (((String) flipper.getCurrentView().getTag()).equals("first")) {
                ((PullToRefreshWebView) flipper.getChildAt(1)).getRefreshableView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } else if (((String) flipper.getCurrentView().getTag()).equals("second")) {
                ((PullToRefreshWebView) flipper.getChildAt(0)).getRefreshableView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } else if (-1 == loadDirection) {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
            ((PullToRefreshWebView)flipper.getCurrentView()).clearAnimation();
            ((PullToRefreshWebView) flipper.getCurrentView()).getRefreshableView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    private void confirmPlayVideo(String url) {
        showNonWifiDialog(url);
    }

    /**
     * Confirm plays the video through PlayVideoListener; cancel only dismisses.
     */
    private void showNonWifiDialog(String url) {
        new CustomDialog.Builder(this.activity).setTitle("非WIFI下播放提醒").setMessage(activity.getString(R.string.not_wifi_can_cause_fee)).setPositiveButton(activity.getString(R.string.play_video), new PlayVideoListener(this, url)).setNegativeButton(activity.getString(R.string.cancel), new DismissListener(this)).create().show();
    }

    private void openCustomWebView(String url) {
        Intent intent = CustomWebViewActivity.getStartIntent(this.activity, url, false, false);
        this.activity.startActivity(intent);
    }

    /**
     * A link to the signed-in user's own id opens UserInfoActivity; any other id opens
     * PersonalActivity for that user.
     */
    private void openUserProfile(String userId) {
        if(userId.equals(UserStore.getInstance(activity).getUser().getUid())){
            openActivity(UserInfoActivity.class);
        } else {
            Intent intent = PersonalActivity.getStartIntent(this.activity, userId);
            this.activity.startActivity(intent);
        }
    }


    final void playVideo(String link) {
        String url = link.substring(link.indexOf(VIDEO_LINK) + VIDEO_LINK.length());
        Intent intent = CustomWebViewActivity.getStartIntent(this.activity, url, true, false);
        this.activity.startActivity(intent);
    }

    /**
     * Without a working network it only shows a toast.
     */
    private void openImage(String url) {
        if (!NetworkUtil.getInstance(activity).isNetworkOK()) {
            ToastManager.getInstance(activity).show(activity.getString(R.string.net_disconnect));
            return;
        }
        String[] items = splitAfterPrefix(url, IMAGE_LINK);
        Intent intent =FullImageActivity.getStartIntent(activity, items[1], posts.get(Integer.parseInt(items[0])).getImageArray());
        activity.startActivity(intent);
    }

    private String[] splitAfterPrefix(String url, String prefix) {
        return url.substring(url.indexOf(prefix) + prefix.length()).split(",");
    }


    public String normalizeUrl(String origUrl) {
        String url = origUrl.toLowerCase(Locale.US);
        if ("about:".equals(url.substring(0, ABOUT_PREFIX.length()))) {
            url = url.substring(ABOUT_PREFIX.length());
        }
        return url;
    }
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        activity.startActivity(intent);
    }

    /**
     * Web view client shared by both page views; it times the flips and turns page links into app
     * actions.
     */
    class SubjectWebViewClient
            extends WebViewClient {
        /**
         * Logs the error and stops the load; an exception from stopLoading is only printed.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String url) {
            Logger.info(LOG_TAG, errorCode + description + url);
            try {
                webView.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedError(webView, errorCode, description, url);
        }

        /**
         * A pending post id schedules the anchor scroll after 500 ms. A previous-page load
         * schedules ScrollHandler's bottom-and-flip after 1000 ms. A next-page load ends both
         * spinners and flips at once, so the new page shows from its top.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtils.e(LOG_TAG, "onPageFinished [mPage][" + currentPage + "], url: " + url);

            if (activity.getPid() != null) {
                SubjectPageController.this.handler.sendEmptyMessageDelayed(0, 500);
            }

            if (loadDirection == 0) {
                SubjectPageController.this.handler.sendEmptyMessageDelayed(LOAD_NEXT, 1000);
            } else if (LOAD_NEXT  == loadDirection) {
                ((PullToRefreshWebView) SubjectPageController.this.flipper.getChildAt(LOAD_PREVIOUS)).onRefreshComplete();
                ((PullToRefreshWebView) SubjectPageController.this.flipper.getChildAt(LOAD_NEXT)).onRefreshComplete();
                SubjectPageController.this.flipper.showNext();
            }

            // Resetting to -1 keeps a later finish, such as an in-place load, from flipping again.
            loadDirection = -1;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.info(LOG_TAG, "shouldOverrideUrlLoading() origurl: " + url);
            String normalizedUrl = normalizeUrl(url);
            if (normalizedUrl.startsWith(USER_ID_LINK)) {
                String userId = url.substring(url.lastIndexOf(USER_ID_LINK) + USER_ID_LINK.length());
                openUserProfile(userId);
            } else if (normalizedUrl.startsWith(ONLY_AUTHOR_LINK)) {
                // Author-only mode restarts at page 1 with the author flag set; the all-data
                // branch below keeps the current page and clears both flags.
                activity.setOrderParam(ONLY_AUTHOR_LINK);
                activity.setOrderMode(RE_ORDER_LINK);
                currentPage = 1;
                activity.initPageHelper();
                activity.requestThreadDetail(currentPage, onlyAuthorOff, onlyAuthorOn);
            } else if (normalizedUrl.startsWith(ALL_DATA_LINK)) {
                activity.setOrderParam(ALL_DATA_LINK);
                activity.setOrderMode(RE_ORDER_LINK);
                activity.requestThreadDetail(currentPage, onlyAuthorOff, onlyAuthorOff);
            } else if (normalizedUrl.startsWith(INVERTED_ORDER_LINK)) {
                // Inverted order also restarts at page 1, with the inverted flag set; re-order
                // below keeps the page.
                activity.setOrderParam(ALL_DATA_LINK);
                activity.setOrderMode(INVERTED_ORDER_LINK);
                currentPage = 1;
                activity.initPageHelper();
                activity.requestThreadDetail(currentPage, invertedOn, onlyAuthorOff);
            } else if (normalizedUrl.startsWith(RE_ORDER_LINK)) {
                activity.setOrderParam(ALL_DATA_LINK);
                activity.setOrderMode(RE_ORDER_LINK);
                activity.requestThreadDetail(currentPage, onlyAuthorOff, onlyAuthorOff);
            } else if (normalizedUrl.startsWith(IMAGE_LINK)) {
                // Removing the ".thumb_laohu.jpg" text turns a thumbnail address into the full
                // image, so "a.jpg.thumb_laohu.jpg" becomes "a.jpg".
                String fullImageUrl = url.replace(".thumb_laohu.jpg","");
                openImage(fullImageUrl);
            } else if (normalizedUrl.startsWith(VIDEO_LINK)) {
                // On Wi-Fi the video plays at once; on any other network type the user is asked
                // first.
                if (NetworkUtil.getInstance(activity).getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                    playVideo(url);
                } else {
                    confirmPlayVideo(url);
                }
            } else if (normalizedUrl.startsWith(URL_LINK)) {
                openCustomWebView(url.substring(url.lastIndexOf(URL_LINK) + URL_LINK.length()));
            }
            return true;
        }
    }

    /**
     * Ends the pull spinner on both children, not just the shown one.
     */
    public void finishRefreshAll() {
        ((PullToRefreshWebView) flipper.getChildAt(0)).onRefreshComplete();
        ((PullToRefreshWebView) flipper.getChildAt(1)).onRefreshComplete();
    }

    /**
     * 动态修改背景色
     */
    public void refreshBackgroundColor() {
        // Uses the same colors as createWebView and updates both children, so a flip never reveals
        // the old background.
        if (AppPreferences.getInstance(activity).isNightMode()) {
            ((PullToRefreshWebView) flipper.getChildAt(0)).getRefreshableView().setBackgroundColor(COLOR_NIGHT);
            ((PullToRefreshWebView) flipper.getChildAt(1)).getRefreshableView().setBackgroundColor(COLOR_NIGHT);
        } else {
            ((PullToRefreshWebView) flipper.getChildAt(0)).getRefreshableView().setBackgroundColor(activity.getResources().getColor(R.color.white));
            ((PullToRefreshWebView) flipper.getChildAt(1)).getRefreshableView().setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
    }
    /**
     * Image links resolve their post index against whatever list was set last.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    /**
     * Stores total and current page; the pull handlers bound their steps by these values.
     */
    public void setPageState(int page, int urrentPage) {
        totalPages = page;
        currentPage = urrentPage;
    }
}
