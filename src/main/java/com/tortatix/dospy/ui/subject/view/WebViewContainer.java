/*
 * Shows a forum thread in two pull-to-refresh web views held in a ViewFlipper. It turns pages by
 * loading the new page into the hidden child and then flipping to it. A pull records its direction
 * in mIsUpOrDown and asks the fragment for another page; showWebView uses that flag to choose the
 * target child and the animations, and onPageFinished uses it to flip and then resets it to -1.
 * Links in the HTML use custom prefixes, which are intercepted to open profiles, reload with a
 * filter or order, view images, play videos or open pages. MainHandler does the delayed scrolling
 * after loads.
 */
package com.tortatix.dospy.ui.subject.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.syvetro.net.NetworkUtil;
import com.syvetro.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.subject.CustomWebViewActivity;
import com.tortatix.dospy.activity.subject.FullImageActivity;
import com.tortatix.dospy.activity.user.PersonalActivity;
import com.tortatix.dospy.activity.user.UserInfoActivity;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewContainer implements PullToRefreshBase.OnRefreshListener2 {

    public static final String TAG = "SubjectDetailActivity";

    /**
     * These match the literals "0" and "1" that the ORDER and INVERTED_ORDER link branches pass to
     * getThreadData as the order argument.
     */
    private final String NORMAL_ORDER = "0";
    private final String RESERVED_ORDER = "1";

    private final String FULL_POST = "0";
    private final String ONLY_AUTHOR_POST = "1";

    public static final String TEMP_MESSAGE_DAY_MODE = "[DAYCSS]";
    public static final String TEMP_MESSAGE_NIGHT_MODE = "[NIGHTCSS]";
    public static final String TEMP_THREAD_CONTENT = "[THREAD_CONTENT]";
    public static final String TEMP_THREAD_TITLE ="[THREAD_TITLE]";

    /**
     * Link prefixes recognised in shouldOverrideUrlLoading. They are lower case because incoming
     * links are lower-cased before comparison, and the text after a prefix carries the payload.
     */
    public static final String USER_ID = "userid://[user_id]:/";
    private static final String URL_START = "url://[url]";
    private static final String IMAGE_START = "[image]";
    private static final String IMAGE_END = "[/image]";
    private static final String IMAGE_START_CLICK = "image://[image]";
    private static final String VIDEO_START = "video://[video]";
    private static final String VIDEO_END = "[/video]";
    private static final String ABOUT = "about:";
    private static final int SECTION_OF_CONTENTS = 40;

    /**
     * Filter and order commands clicked in the page; they carry no payload and only trigger a
     * reload through the fragment.
     */
    public static final String ALL_DATE = "alldata://[all_data]:/";
    public static final String ONLY_AUTHOR = "onlyauthor://[only_author]:/";
    public static final String ORDER = "re-order://[re-order]:/";
    public static final String INVERTED_ORDER = "inverted-order://[inverted-order]:/";

    private String isOnlyAuthor = ALL_DATE;
    private String isOrder = ORDER;
    /**
     * Current page, 1-based; the pull handlers keep it between 1 and mMaxPage, and setPageInfor
     * overwrites both.
     */
    private int mCurrentPage = 1;
    private int mMaxPage = 1;
    private String mJumpPid = null;
    /**
     * A pull down stores PER_PAGE in mIsUpOrDown, while a pull up stores SCROLL_BOTTEM, which
     * shares the value 1 with CURRENT_PAGE.
     */
    public static final int PER_PAGE = 0;
    public static final int CURRENT_PAGE = 1;
    public static final int NEXT_PAGE = 2;

    //跳转到某楼
    public static final int JUMP_LOU = 0;
    //滑动到底部
    public static final int SCROLL_BOTTEM = 1;
    public static final int PER_PAGE_POST_COUNTS = 20;
    private Activity mActivity;
    /**
     * Package-visible so MainHandler can reach the fragment, the flipper and the post list.
     */
    FragmentSubjectDetail mContext;
    ViewFlipper mFlipper;
    private PullToRefreshWebView mFirstWebView, mSecondWebView;
    /**
     * Posts of the loaded page: MainHandler reads the last pid, and image clicks index into this
     * list.
     */
    List<Post> mPosts = new ArrayList<>();
    private FragmentSubjectDetail.WebAppInterface mWebInterface = null;

    /**
     * Direction of the pending page change: -1 means none (an in-place reload), PER_PAGE follows a
     * pull down and SCROLL_BOTTEM a pull up. onPageFinished resets it to -1.
     */
    private int mIsUpOrDown = -1;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * this container.
     */
    private Handler mMainHandler = new MainHandler(this);

    public WebViewContainer(FragmentSubjectDetail context, ViewFlipper flipper, FragmentSubjectDetail.WebAppInterface webInterface) {
        mContext = context;
        mActivity = context.getActivity();
        mFlipper = flipper;
        mWebInterface = webInterface;
        // The flipper holds both web views before any page is shown.
        AddWebViews();
    }

    @SuppressWarnings("deprecation")
    private PullToRefreshWebView initWebView(PullToRefreshWebView webView, String pWebViewTag, String pLoadString) {
        // A fresh view is built on each call, so the caller must add the returned object.
        webView = new PullToRefreshWebView(mActivity);
        // BOTH enables pull-down (previous page) and pull-up (next page) on the same view.
        webView.setMode(PullToRefreshBase.Mode.BOTH);
        // MainHandler and showWebView tell the two children apart by this tag.
        webView.setTag(pWebViewTag);
        // The large-font preference picks 18 over 14; setWebViewSize can change the size later for
        // both views.
        if (AppPreferences.getInstance(mActivity).isLargeFontSize()) {
            webView.getRefreshableView().getSettings().setDefaultFontSize(18);
        } else {
            webView.getRefreshableView().getSettings().setDefaultFontSize(14);
        }
        webView.setBackgroundColor(mContext.getResources().getColor(R.color.main_background_dark_1a191f));

        // Needed for the scrollIntoView calls MainHandler injects and for the script interface
        // registered below.
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().setWebViewClient(new MyWebViewClient());
        webView.getRefreshableView().setWebChromeClient(new WebChromeClient());

        // Page scripts reach the fragment's interface under the name "a9vgObj".
        webView.getRefreshableView().addJavascriptInterface(mWebInterface, "a9vgObj");
        webView.setOnRefreshListener(this);
        return webView;
    }

    /**
     * Uses child indexes, so the new size reaches both views whichever one is showing.
     */
    public void setWebViewSize(int size) {
        ((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().getSettings().setDefaultFontSize(size);
        ((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().getSettings().setDefaultFontSize(size);
    }

    class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the web view never navigates on its own, and a link matching no
         * prefix is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String origurl) {
            Logger.info(TAG, "shouldOverrideUrlLoading() origurl: " + origurl);
            // Matching uses this lower-cased copy, but payloads are cut from origurl, so their
            // case is kept.
            String urlLoadString = getUrlFromOrigUrl(origurl);

            if (urlLoadString.startsWith(USER_ID)) {
                String userId = origurl.substring(origurl.lastIndexOf(USER_ID) + USER_ID.length());
                goToPersonalView(userId);

            } else if (urlLoadString.startsWith(ONLY_AUTHOR)) {//只看楼主
                // The author-only view restarts at page 1 in normal order, resets the footer and
                // passes "1" as the third argument.
                mContext.setIsOnlyAuthor(ONLY_AUTHOR);
                mContext.setOrder(ORDER);
                mCurrentPage = 1;
                mContext.initFooter();
                mContext.getThreadData(mCurrentPage, mContext.getOrder(), "1");

            } else if (urlLoadString.startsWith(ALL_DATE)) {//全部楼层
                // Returning to all posts keeps mCurrentPage, unlike the author-only branch.
                mContext.setIsOnlyAuthor(ALL_DATE);
                mContext.setOrder(ORDER);
                mContext.getThreadData(mCurrentPage, mContext.getOrder(), null);

            } else if (urlLoadString.startsWith(INVERTED_ORDER)) {//倒序
                // Reverse order restarts at page 1 and sends "1", RESERVED_ORDER's literal, with
                // the author id.
                mContext.setIsOnlyAuthor(ALL_DATE);
                mContext.setOrder(INVERTED_ORDER);
                mCurrentPage = 1;
                mContext.initFooter();
                mContext.getThreadData(mCurrentPage, "1", mContext.getAuthorId());

            } else if (urlLoadString.startsWith(ORDER)) {//正序
                // Normal order keeps the current page and sends "0", NORMAL_ORDER's literal.
                mContext.setIsOnlyAuthor(ALL_DATE);
                mContext.setOrder(ORDER);
                mContext.getThreadData(mCurrentPage, "0", mContext.getAuthorId());

            } else if (urlLoadString.startsWith(IMAGE_START_CLICK)) {//点击图片
                // The literal ".thumb_laohu.jpg" is removed before the link is split into its
                // fields.
                origurl = origurl.replace(".thumb_laohu.jpg", "");
                goToFullImageView(origurl);

            } else if (urlLoadString.startsWith(VIDEO_START)) {//播放视频
                // network type 1 is WIFI
                if (NetworkUtil.getInstance(mActivity).getNetworkType() == 1) {
                    // On WiFi the video opens at once; otherwise the user confirms in a dialog
                    // first.
                    goToPlayVideoView(origurl);

                } else {
                    showNoWIFIPopup(origurl);
                }
            } else if (urlLoadString.startsWith(URL_START)) {
                String url = origurl.substring(origurl.lastIndexOf(URL_START) + URL_START.length());
                gotoWebView(url);
            }

            return true;
        }

        /**
         * Finishes a page turn once the new HTML has loaded. A pending jump id schedules JUMP_LOU
         * after 500 ms. After a pull down, SCROLL_BOTTEM is scheduled after 1000 ms and the
         * handler does the flip; after a pull up, showNext flips here at once. With -1 nothing
         * flips, because showWebView loaded the visible child.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e("SubjectDetailActivity", "onPageFinished [mPage][" + mCurrentPage + "], url: " + url);
            if (mContext.getJumpPid() != null) {
                mMainHandler.sendEmptyMessageDelayed(JUMP_LOU, 500);
            }
            if (mIsUpOrDown == PER_PAGE) {
                mMainHandler.sendEmptyMessageDelayed(SCROLL_BOTTEM, 1000);

            } else if (SCROLL_BOTTEM == mIsUpOrDown) {
                ((PullToRefreshWebView) mFlipper.getChildAt(0)).onRefreshComplete();
                ((PullToRefreshWebView) mFlipper.getChildAt(1)).onRefreshComplete();
                mFlipper.showNext();
            }
            // Reset so that a later load, such as a filter or order reload, is treated as in
            // place.
            mIsUpOrDown = -1;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.info(TAG, errorCode + description + failingUrl);
            try {
                // Any exception from stopLoading is printed and not rethrown, so super is still
                // called.
                view.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Scrolls the visible child's web view back to the top.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void getCurrentWebView() {
        ((PullToRefreshWebView) mFlipper.getCurrentView()).getRefreshableView().setScrollY(0);
    }

    /**
     * 增加横向滑动的View
     */
    private void AddWebViews() {
        // Child 0 gets the tag "first" and child 1 "second"; MainHandler and showWebView rely on
        // this pairing when they pick the other child.
        if (mFlipper != null) {
            mFlipper.addView(initWebView(mFirstWebView, "first", null), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // This overload takes width and height directly and appends the view after "first".
            mFlipper.addView(initWebView(mSecondWebView, "second", null), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
    }


    /**
     * Pull down asks for the previous page, and the pending jump is dropped so it is not applied
     * to another page. The direction is set first, even on page 1. Example: page 3 requests page
     * 2; on page 1 the spinner closes and a first-page toast is shown.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        mIsUpOrDown = PER_PAGE;
        mContext.clearJumpPid();
        if (1 >= mCurrentPage) {
            ((PullToRefreshWebView) mFlipper.getCurrentView()).onRefreshComplete();
            ToastManager.getInstance(mActivity).show(mActivity.getString(R.string.first_page));
        } else {
            mCurrentPage--;
            mContext.getThreadData(mCurrentPage);
        }
    }

    /**
     * Mirrors the pull down for the next page, stopped only when the page equals mMaxPage.
     * Example: with mMaxPage 5, page 5 shows the last-page toast, while page 4 requests page 5.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        mIsUpOrDown = SCROLL_BOTTEM;
        mContext.clearJumpPid();
        if (mMaxPage == mCurrentPage) {
            ((PullToRefreshWebView) mFlipper.getCurrentView()).onRefreshComplete();
            ToastManager.getInstance(mActivity).show(mContext.getString(R.string.last_page));
        } else {
            mCurrentPage++;
            mContext.getThreadData(mCurrentPage);
        }
    }

    /**
     * 错误显示的
     */
    public void showErrorView() {
        ((PullToRefreshWebView) mFlipper.getCurrentView()).onRefreshComplete();
    }

    /**
     * For a page turn the hidden child receives the HTML, with slide-from-top animations after a
     * pull down and slide-from-bottom after a pull up; the flip follows in onPageFinished or
     * MainHandler. With -1 the visible child reloads in place. SINGLE_COLUMN layout is set on
     * every load.
     */
    @SuppressWarnings("deprecation")
    public void showWebView(String pLoadString) {
        LogUtils.e(TAG, "showWebView");

        if (mIsUpOrDown == PER_PAGE) {
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top));
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_bottom));

            if (((String) mFlipper.getCurrentView().getTag()).equals("first")) {
                PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) mFlipper.getChildAt(1);
                WebView webView = pullToRefreshWebView.getRefreshableView();
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, pLoadString, "text/html", "UTF-8", null);
            } else if (((String) mFlipper.getCurrentView().getTag()).equals("second")) {

                PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) mFlipper.getChildAt(0);

                WebView webView = pullToRefreshWebView.getRefreshableView();

                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, pLoadString, "text/html", "UTF-8", null);
            }
        } else if (SCROLL_BOTTEM == mIsUpOrDown) {
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_bottom));
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_to_top));

            if (((String) mFlipper.getCurrentView().getTag()).equals("first")) {
                PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) mFlipper.getChildAt(1);

                WebView webView = pullToRefreshWebView.getRefreshableView();
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, pLoadString, "text/html", "UTF-8", null);
            } else if (((String) mFlipper.getCurrentView().getTag()).equals("second")) {
                PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) mFlipper.getChildAt(0);

                WebView webView = pullToRefreshWebView.getRefreshableView();
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, pLoadString, "text/html", "UTF-8", null);
            }
        } else if (-1 == mIsUpOrDown) {
            // Clearing the flipper's animations keeps an in-place reload from sliding.
            mFlipper.setInAnimation(null);
            mFlipper.setOutAnimation(null);
            ((PullToRefreshWebView) mFlipper.getCurrentView()).clearAnimation();
            PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView) mFlipper.getCurrentView();
            WebView webView = pullToRefreshWebView.getRefreshableView();
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.loadDataWithBaseURL(null, pLoadString, "text/html", "UTF-8", null);
        }
    }

    /**
     * 弹出播放提示框的方法
     */
    private void showNoWIFIPopup(String urlVideo) {
        initNoWIFIPopUpView(urlVideo);
    }

    /**
     * The positive button plays the video through PlayClickListener; the negative button only
     * closes the dialog.
     */
    private void initNoWIFIPopUpView(String urlVideo) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity)
                .setTitle("非WIFI下播放提醒")
                .setMessage(mContext.getString(R.string.not_wifi_can_cause_fee))
                .setPositiveButton(mContext.getString(R.string.play_video), new PlayClickListener(WebViewContainer.this, urlVideo))
                .setNegativeButton(mContext.getString(R.string.cancel), new CancelClickListener(WebViewContainer.this));

        builder.create().show();
    }


    /**
     * 跳转到webview显示
     *
     * @param url
     */
    private void gotoWebView(String url) {
        // Both flags are false here, whereas goToPlayVideoView passes true as the first flag to
        // the same activity.
        Intent intent = CustomWebViewActivity.getStartIntent(mActivity, url, false, false);
        mContext.startActivity(intent);
    }

    /**
     * 跳转到个人的界面
     *
     * @param userId
     */
    private void goToPersonalView(String userId) {
        // The signed-in user's own id opens UserInfoActivity; any other id opens PersonalActivity
        // for that id.
        if (userId.equals(UserStore.getInstance(mActivity).getUser().getUid())) {
            jumpToClass(UserInfoActivity.class);
        } else {
            Intent intent = PersonalActivity.getStartIntent(mActivity, userId);
            mContext.startActivity(intent);
        }
    }

    /**
     * 播放视频的view
     */
    final void goToPlayVideoView(String origUrl) {
        origUrl = origUrl.substring(origUrl.indexOf(VIDEO_START) + VIDEO_START.length());

        Intent intent = CustomWebViewActivity.getStartIntent(mActivity, origUrl, true, false);
        mContext.startActivity(intent);
    }

    private void goToFullImageView(String origUrl) {
        // With no network only a toast is shown, and no viewer opens.
        if (!NetworkUtil.getInstance(mActivity).isNetworkOK()) {
            ToastManager.getInstance(mActivity).show(mContext.getString(R.string.net_disconnect));
        } else {
            String[] values = parseUrl(origUrl, IMAGE_START_CLICK);

            Intent intent = FullImageActivity.getStartIntent(mActivity, values[1], mPosts.get(Integer.parseInt(values[0])).getImageArray());
            mContext.startActivity(intent);
        }
    }

    private String[] parseUrl(String origUrl, String pre) {
        String position = origUrl.substring(origUrl.indexOf(pre) + pre.length());
        return position.split(",");
    }

    /**
     * Lower-cases with Locale.US so matching does not depend on the device locale, then strips a
     * leading "about:".
     */
    public String getUrlFromOrigUrl(String origUrl) {
        String urlLoadString = origUrl.toLowerCase(Locale.US);
        String prefix = urlLoadString.substring(0, ABOUT.length() > urlLoadString.length() ? urlLoadString.length() : ABOUT.length());
        if (ABOUT.equals(prefix)) {
            urlLoadString = urlLoadString.substring(ABOUT.length());
        }
        return urlLoadString;
    }

    /**
     * Starts cls with an explicit intent that carries no extras, launched through the fragment.
     */
    protected void jumpToClass(Class<?> cls) {
        Intent it = new Intent();
        it.setClass(mActivity, cls);
        mContext.startActivity(it);
    }

    /**
     * Stores the caller's list reference itself; later changes to that list are seen here.
     */
    public void setPosts(List<Post> mPosts) {
        this.mPosts = mPosts;
    }

    /**
     * Sets the bounds the pull handlers use. Example: (5, 2) allows a pull down to page 1 and pull
     * ups to pages 3 through 5.
     */
    public void setPageInfor(int maxPgae, int currPage) {
        this.mMaxPage = maxPgae;
        this.mCurrentPage = currPage;
    }

    /**
     * Stops the refresh indicator on both children, because a pull may be running on either.
     */
    public void setRefreshComplete() {
        ((PullToRefreshWebView) mFlipper.getChildAt(0)).onRefreshComplete();
        ((PullToRefreshWebView) mFlipper.getChildAt(1)).onRefreshComplete();
    }

    /**
     * Sets the dark background on both inner web views, where initWebView set it only on the
     * wrapping views.
     */
    public void setWebViewBackgroud() {
        ((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().setBackgroundColor(mContext.getResources().getColor(R.color.main_background_dark_1a191f));
        ((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().setBackgroundColor(mContext.getResources().getColor(R.color.main_background_dark_1a191f));
    }

}
