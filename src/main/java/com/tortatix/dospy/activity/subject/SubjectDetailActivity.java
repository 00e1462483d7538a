/*
 * Shows one forum thread as HTML in a web view, fetching it page by page from the server or, for
 * an offline thread, from the local database, and lets the user page through it, reply, quote,
 * edit, share and mark it as a favourite. Every server call goes through sendRequest with a
 * Parsing key, and its outcome comes back to onRequestSuccess or onRequestFailed, which switch on
 * that key. The fields orderMode and orderParam hold the chosen sort order and the only-author
 * filter, and each page request turns them into the "order" and "author_id" flags. Replies, quotes
 * and edits open an editor with request code 6; the Drafts it returns is sent to the server, and
 * it is saved to the database if sending fails. A "more" popup holds setting switches and the
 * favourite icon, and ActionEvents re-render the thread after a setting changes.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;

import com.syvetro.net.NetworkUtil;
import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.model.ThreadDetailDataBean;
import com.tortatix.dospy.model.isFavoriteBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.JsonUtil;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.HtmlBuilder;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.PageHelper;
import com.tortatix.dospy.view.SwitchButton;
import com.tortatix.tiger.sharewarpper.common.ShareLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * onCreate calls ViewInjector.injectActivity before it first touches any field carrying this
 * annotation, and initToolbar, setClickListeners and updateThemeUI all depend on that order.
 */
@LayoutId(layoutId = R.layout.fragment_suject_detail)
public class SubjectDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String URL_SCHEME = "url://[url]";

    private static final String VIDEO_SCHEME = "video://[video]";
    private static final String VIDEO_CLOSE_TAG = "[/video]";
    /**
     * parseImageTags looks for these tags in a lower-cased copy of the post content, so the tag
     * constants must stay in lower case or they will never match.
     */
    private static final String IMAGE_OPEN_TAG = "[image]";
    private static final String IMAGE_SCHEME = "image://[image]";
    private static final String IMAGE_CLOSE_TAG = "[/image]";

    /**
     * stripAboutPrefix compares against this prefix after lower-casing the URL, so "About:" and
     * "ABOUT:" match as well.
     */
    private static final String ABOUT_PREFIX = "about:";

    public static final String LOG_TAG = "SubjectDetailActivity";

    /**
     * Used only when the server leaves the total page count empty. For example, 45 replies gives
     * 45 / 20 = 2 with remainder 5, so the thread has 3 pages.
     */
    public static final int PAGE_SIZE = 20;

    public static final int INITIAL_PAGE = 0;

    /**
     * renderThread replaces these four placeholders in the index.html asset. The title slot
     * receives the thread header on page 1 and an empty string on every other page.
     */
    public static final String TITLE_PLACEHOLDER = "[THREAD_TITLE]";

    public static final String CONTENT_PLACEHOLDER = "[THREAD_CONTENT]";

    public static final String NIGHT_CSS_PLACEHOLDER = "[NIGHTCSS]";

    public static final String DAY_CSS_PLACEHOLDER = "[DAYCSS]";

    public static final String USER_ID_SCHEME = "userid://[user_id]:/";

    public static final String ONLY_AUTHOR_SCHEME = "onlyauthor://[only_author]:/";

    /**
     * The next three schemes are never parsed as URLs in this class. They are only compared with
     * equals to tell the values of orderParam and orderMode apart.
     */
    public static final String ALL_DATA_SCHEME = "alldata://[all_data]:/";

    public static final String INVERTED_ORDER_SCHEME = "inverted-order://[inverted-order]:/";

    public static final String REORDER_SCHEME = "re-order://[re-order]:/";

    /**
     * buildShareText cuts the first post's text to at most this many characters.
     */
    private static final int SUMMARY_LENGTH = 40;

    @LayoutId(layoutId = R.id.layout_parent)
    protected View parentLayout;
    DBInstance dbInstance;

    @LayoutId(layoutId = R.id.data_area)
    private ViewFlipper dataFlipper;

    @LayoutId(layoutId = R.id.swipe_refresh)
    private SwipeRefreshLayout swipeRefresh;
    WebView webView;
    @LayoutId(layoutId = R.id.tv_error_detail)
    private TextView errorDetailView;


    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView goBackButton;

    @LayoutId(layoutId = R.id.top_title)
    private TextView topTitle;

    @LayoutId(layoutId = R.id.title_iv)
    private ImageView titleIcon;

    @LayoutId(layoutId = R.id.top_right_menu)
    private TextView rightMenu;

    private String threadUrl;

    private String iconUrl;

    String threadName;
    private SubjectPageController contentView;

    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    @LayoutId(layoutId = R.id.reply_post)
    private ImageView replyButton;

    @LayoutId(layoutId = R.id.page_info)
    TextView pageInfo;

    @LayoutId(layoutId = R.id.reply_bar)
    private RelativeLayout replyBar;

    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBar;

    private int views;

    private int replyCount;


    /**
     * Holds 1 when the thread is a favourite and 0 when it is not. initMorePopup reads it to
     * choose the icon, so its value at the moment the popup is built decides the initial image.
     */
    int favoriteState;
    /**
     * Holds the Drafts from the last editor result. onRequestFailed stores this object in the
     * database when a reply or edit fails.
     */
    private Drafts draft;
    private String draftAction;

    PageHelper pageHelper;

    PopupWindow morePopup;

    SwitchButton nightModeSwitch;

    SwitchButton noImageSwitch;

    SwitchButton smallImageSwitch;

    SwitchButton scaleSizeSwitch;

    SwitchButton avatarSetSwitch;

    ImageView favoriteIcon;

    Context activityContext;

    private ThreadDetailDataBean threadDetail;

    private String categoryName;

    /**
     * The A flags become the "author_id" request value and the B flags become the "order" value.
     * They are chosen in loadPageWithOrder and loadPage.
     */
    private final String zeroFlagA = "0";

    private final String oneFlagA = "1";

    private final String zeroFlagB = "0";

    private final String oneFlagB = "1";

    /**
     * ALL_DATA_SCHEME means posts from everyone, which sends author_id "0". Any other value sends
     * "1" and marks the header as only-author.
     */
    private String orderParam = ALL_DATA_SCHEME;

    /**
     * INVERTED_ORDER_SCHEME sends order "1"; any other value sends "0".
     */
    String orderMode = REORDER_SCHEME;

    /**
     * Starts at 1, but a non-empty current page in the server response overwrites it. renderThread
     * compares it with 1 to decide whether to include the header.
     */
    int currentPage = 1;

    int totalPages = 1;

    Subject subject = null;

    /**
     * renderThread replaces this list on every render. share, the reply button, edit lookups and
     * findPostByLou all read it, so it only ever holds the page that is on screen.
     */
    List<Post> posts = new ArrayList<Post>();

    AppPreferences appSettings = null;

    private boolean isOffline = false;//是否为离线帖

    /**
     * Sent with every page request while it is non-null. clearPid sets it to null so that later
     * requests stop using it.
     */
    String pid = null;

    private String requestForm = "";//帖子来源
    /**
     * When the edit context arrives, the floor number of this post is copied onto the returned
     * Post.
     */
    Post lastPost = null;

    private boolean threadDetailLoading = false;

    /**
     * This handler is created while the activity is being built, so it runs on the main thread.
     * JsBridge uses it to move JavaScript callbacks onto that thread.
     */
    private Handler scrollToAnchorHandler = new ScrollToAnchorHandler(this);

    /**
     * Guards doEdit against repeated taps. It becomes true again when the edit context arrives or
     * when any request fails.
     */
    boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of the next calls matters. initToolbar creates contentView, which
        // updateThemeUI uses. initMorePopup creates favoriteIcon, which the offline path below
        // needs because it calls onRequestSuccess synchronously.
        activityContext = this;
        ShareSDK.initSDK(this);
        appSettings = AppPreferences.getInstance(this);
        dbInstance = DBInstance.getInstance(this);
        ViewInjector.injectActivity(this, this);
        initToolbar();
        setClickListeners();
        updateThemeUI();
        initMorePopup();
        // Replying stays disabled until a thread detail has arrived, because the reply button
        // reads posts.get(0).
        setReplyEnabled(false);


        isOffline = getIntent().getBooleanExtra("is_offline", false);
        requestForm = getIntent().getStringExtra("request_form");
        // The subject extra is required, since its tid is read by every request and by the offline
        // lookup.
        subject = (Subject) getIntent().getSerializableExtra("subject");
        pid = getIntent().getStringExtra("pid");

        // The spinner shows while the first page loads, but pull-to-refresh is turned off.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2,
                R.color.loading_color_3, R.color.loading_color_4);

        if (isOffline) {
            // Offline copies store the post list as a JSON string. Only the first bean found for
            // the tid is used: its posts are parsed and attached, and it then takes the same
            // THREAD_DETAIL success path as a network result.
            List<ThreadDetailDataBean> offlineBeans = DBInstance
                    .getInstance(SubjectDetailActivity.this)
                    .getOfflineBeanByTid(subject.getTid());
            if (offlineBeans != null && offlineBeans.size() > 0) {
                List<Post> postList = JsonUtil.fromJson(offlineBeans.get(0).getPostString(), new PostListTypeToken(this));
                offlineBeans.get(0).setPosts(postList);
                onRequestSuccess(Parsing.THREAD_DETAIL, offlineBeans.get(0), "");

                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);

            } else {

                //请求网络
                loadPageWithOrder(currentPage, "0");
            }
        } else {
            //请求网络
            loadPageWithOrder(currentPage, "0");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setReplyEnabled(boolean enabled) {
        // Turns the reply button and the page indicator on or off together.
        replyButton.setEnabled(enabled);
        pageInfo.setEnabled(enabled);
    }

    public void initPageHelper() {
        pageHelper = new PageHelper(this, replyBar);
        // In onCreate, setClickListeners runs after this method and replaces the pageInfo listener
        // with the activity itself. Page taps therefore end up in onClick.
        pageInfo.setOnClickListener(new PopupClickListener(this));
        pageHelper.setListener(new SubjectPageSelectedListener(this));
    }

    private void share() {

        // Two platforms are left out of the share sheet. The image comes from findShareImage and
        // the text from buildShareText.
        ArrayList<String> excludedPlatFroms = new ArrayList<String>();
        excludedPlatFroms.add("QZone");
        excludedPlatFroms.add("TencentWeibo");
        ShareLauncher.ShareLauncherBuilder shareBuilder = new ShareLauncher.ShareLauncherBuilder(
                getApplicationContext(), threadUrl, findShareImage(), buildShareText(threadName), threadName).setExcludedPlatforms(excludedPlatFroms).setCustomizer(new ShareParamsSetter(this));
        shareBuilder.setListener(new ShareActionListener(this));
        shareBuilder.build();
    }

    public String buildShareText(String threadName) {
        // There must be at least one post. For example, a 100-character first post is cut to its
        // first 40 characters, and the thread name and threadUrl are placed around it.
        String firstPostText = posts.get(0).getContent();
        int textLength = firstPostText.length();
        if (textLength > SUMMARY_LENGTH) {
            firstPostText = firstPostText.substring(0, SUMMARY_LENGTH);
        }
        return "我在#ExampleForum#看到了【" + threadName + "】" + firstPostText + "... 点这里" + "点这里：" + threadUrl;

    }

    private String findShareImage() {
        // Returns the first image of the earliest post that has one. The image arrays are filled
        // by extractImages during renderThread. If no post has an image, iconUrl from the thread
        // detail is used.
        for (Post post : posts) {
            if (post.getImageArray().size() > 0) {
                return post.getImageArray().get(0);
            }
        }
        return iconUrl;
    }

    private void initToolbar() {
        goBackButton.setText("");
        titleIcon.setVisibility(View.VISIBLE);
        rightMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_icon));
        // contentView receives the JsBridge so that JavaScript in the page can call back into this
        // activity. It must exist before initPageHelper and updateThemeUI use it.
        contentView = new SubjectPageController(this, dataFlipper, new JsBridge(this));
        initPageHelper();
    }

    private void setClickListeners() {
        goBackButton.setOnClickListener(this);
        titleIcon.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        rightMenu.setOnClickListener(this);
        pageInfo.setOnClickListener(this);
    }


    protected void loadPage(int page) {
        // Picks the order flag from orderMode, then lets loadPageWithOrder add the author flag.
        if (orderMode.equals(INVERTED_ORDER_SCHEME)) {
            loadPageWithOrder(page, oneFlagB);
        } else {
            loadPageWithOrder(page, zeroFlagB);
        }
    }

    protected void loadPageWithOrder(int page, String order) {
        // Picks the author_id flag from orderParam and keeps the order flag the caller passed in.
        if (orderParam.equals(ALL_DATA_SCHEME)) {
            requestThreadDetail(page, order, zeroFlagA);
        } else {
            requestThreadDetail(page, order, oneFlagA);
        }
    }


    // 请求主题详情
    protected void requestThreadDetail(int page, String order, String authorId) {
        // The image mode comes from the setting, but it is replaced by the no-Wi-Fi choice when
        // NetworkUtil2 reports no network and save-flow is on. The parameters are signed over the
        // tid only, and the response is parsed with ThreadDetailTypeToken.
        int mode = appSettings.getShowImageMethod();
        //用户的对Wi-Fi的选择模式
        if (!NetworkUtil2.isNetworkAvailable(activityContext) && appSettings.isSaveFlow()) {
            mode = appSettings.getNoWifiShowImage();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", subject.getTid());
        params.put("author_id", authorId);
        params.put("page", String.valueOf(page));
        if (pid != null) {
            params.put("pid", pid);
        }
        // request_form is sent only when its value is "recommend". Any other source, empty or
        // null, is left out.
        if (!StringUtils.isEmpty(requestForm)) {
            if (requestForm.equals("recommend")) {
                params.put("request_form", requestForm);
            }
        }
        params.put("order", order);
        params.put("image_type", String.valueOf(mode));
        RequestManager.getInstance(this).signParams(params, new String[]{subject.getTid()});
        sendRequest(Parsing.THREAD_DETAIL, params, new ThreadDetailTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object result, String message) {
        // Every success arrives here, keyed by the Parsing value of its request, and the result
        // must already be the type that request's token produced.
        switch (parsing) {
            case THREAD_DETAIL:
                setReplyEnabled(true);
                threadDetail = (ThreadDetailDataBean) result;
                views = threadDetail.getViews();
                replyCount = threadDetail.getCount();
                favoriteState = threadDetail.getIsFavorite();
                categoryName = threadDetail.getCategoryName();
                iconUrl = threadDetail.getIconUrl();
                threadName = threadDetail.getThreadName();
                threadUrl = threadDetail.getThreadUrl();
                // If the server gives no total page count, it is computed from the reply count by
                // rounding up. A count of 0 gives 0 pages. A non-numeric total makes
                // Integer.valueOf throw NumberFormatException.
                if (StringUtils.isEmpty(threadDetail.getTotalPage())) {
                    totalPages = replyCount % PAGE_SIZE == 0 ? replyCount / PAGE_SIZE : (replyCount / PAGE_SIZE + 1);
                } else {
                    totalPages = Integer.valueOf(threadDetail.getTotalPage());
                }

                // When the server names the current page, that value replaces the one that was
                // requested.
                if (!StringUtils.isEmpty(threadDetail.getCurrentPage())) {
                    currentPage = Integer.valueOf(threadDetail.getCurrentPage());
                }
                // Page controls are updated before rendering because renderThread reads
                // currentPage to decide whether to include the header.
                refreshPageControls();
                renderThread(threadDetail);



               // A logged-in user's favourite state is asked from the server, and the icon changes
               // when FAVORITE_THREAD_CHECK comes back. A guest's state comes from the local
               // favourites table right away.
               if(UserStore.getInstance(activityContext).isLoggedIn()){
                   checkFavorite();
               }else{
                   if(dbInstance.isFavoritedSubject(subject.getTid())){
                       favoriteState = 1;
                       favoriteIcon.setImageResource(R.drawable.favered_icon);
                   }else{
                       favoriteState = 0;
                       favoriteIcon.setImageResource(R.drawable.favor_icon);
                   }
               }
                threadDetailLoading = false;
                break;
            case POST_EDIT_CONTEXT:

                // The floor number of lastPost is copied onto the edit context, when lastPost is
                // set, and the title is taken from the loaded thread. The editor then opens with
                // action post_edit, and doEdit is allowed again.
                Post data = (Post) result;
                if (lastPost != null) {
                    data.setLou(lastPost.getLou());
                }
                data.setTitle(threadDetail.getThreadName());
                openPostAction(data, "post_edit");
                clickable = true;
                break;

            case POST_REPLY://回帖成功
                AnalyticsHelper.trackEvent(SubjectDetailActivity.this, "reply_post");
                ToastManager.getInstance(this).show(getResources().getString(R.string.reply_successful));
                // The current page is reloaded so the new post appears. REORDER_SCHEME reloads
                // with order "0" and any other mode with "1".
                if (orderMode.equals(REORDER_SCHEME)) {
                    loadPageWithOrder(currentPage, "0");
                } else {
                    loadPageWithOrder(currentPage, "1");
                }
                break;
            case POST_EDIT://编辑
                AnalyticsHelper.trackEvent(SubjectDetailActivity.this, "edit_post");
                ToastManager.getInstance(this).show(getResources().getString(R.string.edit_successful));
                if (orderMode.equals(REORDER_SCHEME)) {
                    loadPageWithOrder(currentPage, "0");
                } else {
                    loadPageWithOrder(currentPage, "1");
                }
                break;
            // The icon was disabled while the request ran, and it is enabled again here. The
            // UPDATE_FAVORITE_FORUM event is posted on EventBus so that listeners can refresh
            // their favourites.
            case FAVORITE_THREAD_DELETE://取消收藏
                AnalyticsHelper.trackEvent(this, "del_favorite_category");
                favoriteState = 0;
                favoriteIcon.setImageResource(R.drawable.favor_icon);
                de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<String>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(activityContext).show(getString(R.string.delete_favorite));
                favoriteIcon.setEnabled(true);
                break;
            case FAVORITE_THREAD_ADD://收藏成功
                AnalyticsHelper.trackEvent(this, "favorite_thread");
                favoriteState = 1;
                favoriteIcon.setImageResource(R.drawable.favered_icon);
                de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<String>(ActionType.UPDATE_FAVORITE_FORUM));
                ToastManager.getInstance(activityContext).show(getString(R.string.favorite_success));
                favoriteIcon.setEnabled(true);
                break;

            case FAVORITE_THREAD_CHECK:
                isFavoriteBean checkBean = (isFavoriteBean) result;
                // The server sends the favourite state as a numeric string. Any value above 0
                // becomes 1 and anything else becomes 0.
                favoriteState = Integer.valueOf(checkBean.getIsFavorite()) > 0 ? 1 : 0;
                favoriteIcon.setImageResource(favoriteState == 1 ? R.drawable.favered_icon : R.drawable.favor_icon);
                break;
        }
    }

    private void refreshPageControls() {
        // Shows the position as "current/total", for example "2/5".
        pageInfo.setText(currentPage + "/" + totalPages);
        contentView.setPageState(totalPages, currentPage);
        // When totalPages is 0 or more, the maximum is set to 0 and then at once to totalPages.
        // When it is negative, only the second call runs.
        if (totalPages >= 0) {
            pageHelper.setMaxPageNum(0);
        }
        pageHelper.setMaxPageNum(totalPages);
    }


    private void renderThread(ThreadDetailDataBean bean) {
        // 1. 拼接前后缀,变化样式
        String htmlText = HtmlBuilder.readAssetText(this, "index.html");

        // Exactly one stylesheet link is put into the page. The night or day CSS placeholder gets
        // the link and the other is cleared.
        if (AppPreferences.getInstance(this).isNightMode()) {
            htmlText = htmlText.replace(NIGHT_CSS_PLACEHOLDER, "<link rel=\"stylesheet\" href=\"file:///android_asset/style/t_night.css\">");
            htmlText = htmlText.replace(DAY_CSS_PLACEHOLDER, "");
        } else {
            htmlText = htmlText.replace(NIGHT_CSS_PLACEHOLDER, "");
            htmlText = htmlText.replace(DAY_CSS_PLACEHOLDER, "<link rel=\"stylesheet\" href=\"file:///android_asset/style/t_day.css\">");
        }


        // 2. buffer正文,提取图片
        if (currentPage == 1) {
            // The header carries the filter and order flags. The only-author flag is null for all
            // posts and "1" otherwise, and the inverted flag is "1" or "0".
            htmlText = htmlText.replace(TITLE_PLACEHOLDER, HtmlBuilder.buildThreadHeader(bean,
                    orderParam.equals(ALL_DATA_SCHEME) ? null : "1", orderMode.equals(INVERTED_ORDER_SCHEME) ? "1" : "0"));

        } else {
            // On pages after the first, the title div keeps its place in the template but loses
            // its class.
            htmlText = htmlText.replace("<div class=\"title\">", "<div class=\"\">");

            htmlText = htmlText.replace(TITLE_PLACEHOLDER, "");
        }

        StringBuilder contentBuffer = new StringBuilder();
        // The image arrays are filled before any HTML is built, so buildPostHtml and
        // findShareImage see the images of this page. Each post gets its zero-based index on the
        // page.
        posts = bean.getPosts();
        extractImages(posts);
        int length = posts.size();
        for (int lou = 0; lou < length; lou++) {
            Post content = posts.get(lou);
            contentBuffer.append(HtmlBuilder.buildPostHtml(content, lou, this));
        }
        htmlText = htmlText.replace(CONTENT_PLACEHOLDER, contentBuffer.toString());

        // The controller is given the same list that was rendered, and the HTML is shown only
        // after that.
        contentView.setPosts(posts);
        contentView.showWebView(htmlText);

    }


    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        // The server message is always shown first. For replies and edits, a second toast follows,
        // made of the same message plus a failure text.
        ToastManager.getInstance(this).show(message);
        switch (parsing) {
            case THREAD_DETAIL:
                contentView.stopRefreshing();
                threadDetailLoading = false;
                break;
            case POST_EDIT:
                ToastManager.getInstance(this).show(message + getResources().getString(R.string.failed_to_new_post));
                // The unsent reply or edit is kept as a draft, so its text is not lost when the
                // request fails.
                DBInstance.getInstance(this).addDrafts(draft);
                break;
            case POST_REPLY:
                ToastManager.getInstance(this).show(message + getResources().getString(R.string.failed_to_new_post));
                DBInstance.getInstance(this).addDrafts(draft);
                break;
            // FAVORITE_THREAD_ADD falls through to FAVORITE_THREAD_DELETE, and both re-enable the
            // favorite icon.
            case FAVORITE_THREAD_ADD:

            case FAVORITE_THREAD_DELETE:
                if (favoriteIcon != null) {
                    favoriteIcon.setEnabled(true);
                }
                break;
        }
        // The base class handling runs next, and clickable is reset last, after any failure.
        super.onRequestFailed(parsing, message);
        clickable = true;
    }

    private void extractImages(List<Post> posts) {
        // Each post's image array is cleared first, so rendering the same bean again does not add
        // its images twice.
        for (int i = 0, length = posts.size(); i < length; i++) {
            Post currentPost = posts.get(i);
            currentPost.getImageArray().clear();
            parseImageTags(currentPost.getContent(), currentPost.getImageArray(), i);
        }
    }

    private void parseImageTags(String content, List<String> images, int imagziedd) {
        // 将video标签转换成image
        content = HtmlBuilder.videoLinksToImages(content);
        // Video links are first turned into image tags. Each loop turn finds the next opening tag
        // in the lower-cased text and ends if there is none.
        for (int beginIndex = -1; (beginIndex = content.toLowerCase().indexOf(IMAGE_OPEN_TAG)) != -1; ) {
            int imageTagClosingIndex = content.substring(beginIndex).toLowerCase()
                    .indexOf(IMAGE_CLOSE_TAG) + beginIndex;
            // indexOf returns -1 when no closing tag follows, which makes the sum beginIndex - 1,
            // and the loop then stops. Example: for "a[image]x.jpg[/image]b", the open tag is at 1
            // and the close tag at 13, so "x.jpg" is added.
            if (imageTagClosingIndex == beginIndex - 1) {
                break;
            }
            // The URL is cut from the original text, so its case is kept, and ".thumb_laohu.jpg"
            // is removed. The next search starts after the closing tag.
            images.add(content.substring(beginIndex + IMAGE_OPEN_TAG.length(), imageTagClosingIndex).replace(".thumb_laohu.jpg", ""));
            content = content.substring(imageTagClosingIndex + IMAGE_CLOSE_TAG.length());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_info://防止获取页前用户点击
                // The page picker opens only when a page count exists, so nothing happens while it
                // is 0.
                if (totalPages != 0) {
                    pageHelper.showPopup(currentPage);
                }
                break;
            case R.id.go_back_btn:
                SubjectDetailActivity.this.finish();
                break;
            case R.id.title_iv:
                // Every second tap scrolls to the top and resets the count. Any other tap only
                // schedules message 5 on scrollToAnchorHandler after 200 ms.
                retryCount++;
                if (retryCount == 2) {
                    contentView.scrollToTop();
                    retryCount = 0;
                } else {
                    scrollToAnchorHandler.sendEmptyMessageDelayed(5, 200);
                }
                break;
            case R.id.top_right_menu:
                showMoreMenu();
                break;
            case R.id.reply_post://回复楼主
                // Replies to the first post on the current page. This button is enabled only after
                // a thread detail has filled posts.
                openPostAction(posts.get(0), "post_reply");
                break;
        }
    }


    /**
     * 回复、编辑、引用
     *
     * @param data
     */
    private void openPostAction(Post data, String replyType) {
        // Requires a working network and a logged-in user; otherwise the user is sent to
        // LoginActivity. The editor starts with request code 6, which onActivityResult waits for.
        if (NetworkUtil.getInstance(this).isNetworkOK()) {
            if (!UserStore.getInstance(activityContext).isLoggedIn()) {
                ToastManager.getInstance(activityContext).show(getString(R.string.login_before_try));
                openActivity(LoginActivity.class);
            } else {
                Intent intent = ActivityDospyBase.createIntent(this, FragmentPost.class);
                intent.putExtra("post", data);
                intent.putExtra("action", replyType);
                intent.putExtra("reply_pid", data.getPid());
                intent.putExtra("category_name", categoryName);
                startActivityForResult(intent, 6);
            }
        } else {
            ToastManager.getInstance(this).show(getResources().getString(R.string.net_disconnect));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 6 is handled, and the result Intent must carry a "drafts"
        // extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    draft = (Drafts) data.getSerializableExtra("drafts");
                    handleDraft();
                    break;
            }

        }
    }

    private void handleDraft() {
        // Draft actions are post_reply and post_quote; any other action, including a null one, is
        // sent as an edit.
        draftAction = draft.getActionType();
        if ("post_reply".equals(draftAction)) {
            submitReply();
        } else if ("post_quote".equals(draftAction)) {
            submitQuote();
        } else {
            submitEdit();
        }
    }

    private void submitQuote() {
        // Sent like a reply, with the quoted post's pid and is_quote "1" added. It uses the
        // POST_REPLY key, so success and failure are handled the same way as for a reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(draft.getTid()));
        params.put("content", draft.getContent());
        String json = draftsToJson(draft);
        if (!StringUtils.isEmpty(json)) {
            params.put("attach", json);
        }
        params.put("reply_pid", draft.getReply_pid());
        params.put("is_quote", "1");
        RequestManager.getInstance(this).signParams(params, new String[]{String.valueOf(draft.getTid()), draft.getContent()});
        sendRequest(Parsing.POST_REPLY, params, new CommonDataTypeToken2(this), this);
    }

    private void submitReply() {
        Map<String, String> params = new HashMap<String, String>();
        Logger.info(LOG_TAG, "replyPost() tid:" + draft.getTid() + " content:" + draft.getContent());
        params.put("tid", String.valueOf(draft.getTid()));
        params.put("content", draft.getContent());
        // The attach field is added only when draftsToJson returns a non-empty string.
        String json = draftsToJson(draft);
        if (!StringUtils.isEmpty(json)) {
            params.put("attach", json);
        }
        RequestManager.getInstance(this).signParams(params, new String[]{String.valueOf(draft.getTid()), draft.getContent()});
        sendRequest(Parsing.POST_REPLY, params, new RawCommonDataTypeToken(this), this);
    }

    private void submitEdit() {
        // Edits send the draft title as "subject", and the signature covers tid, pid and content.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(draft.getTid()));
        params.put("pid", String.valueOf(draft.getPid()));
        params.put("subject", draft.getTitle());
        params.put("content", draft.getContent());
        String json = draftsToJson(draft);
        if (!StringUtils.isEmpty(json)) {
            params.put("attach", json);
        }
        RequestManager.getInstance(this).signParams(params, new String[]{String.valueOf(draft.getTid()), String.valueOf(draft.getPid()), draft.getContent()});
        sendRequest(Parsing.POST_EDIT, params, new DetailCommonDataTypeToken(this), this);

    }


    /**
     * 在popupwindow中显示更多
     */
    private void showMoreMenu() {
        // The popup is built again only if none exists. onCreate and MODE_CHANGE build it anyway.
        if (morePopup == null) {
            initMorePopup();
        }
        morePopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    private void initMorePopup() {
        // Each call inflates a new layout and replaces the switch fields and favoriteIcon. Code
        // that still holds the old views no longer changes the popup that is shown.
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.more_dialog_layout, null);
        LinearLayout upLayout = (LinearLayout) moreLayout.findViewById(R.id.up_layout);
        RelativeLayout favoriteLayout = (RelativeLayout) moreLayout.findViewById(R.id.favorite_layout);
        ImageView divider1 = (ImageView) moreLayout.findViewById(R.id.divider1);
        ImageView divider2 = (ImageView) moreLayout.findViewById(R.id.divider2);
        ImageView divider3 = (ImageView) moreLayout.findViewById(R.id.divider3);
        ImageView divider4 = (ImageView) moreLayout.findViewById(R.id.divider4);
        TextView noImageTextView = (TextView) moreLayout.findViewById(R.id.no_img_tv);
        TextView smallImageTextView = (TextView) moreLayout.findViewById(R.id.small_img_tv);
        TextView nightTextView = (TextView) moreLayout.findViewById(R.id.night_tv);
        TextView fontTextView = (TextView) moreLayout.findViewById(R.id.font_tv);
        TextView collectTextView = (TextView) moreLayout.findViewById(R.id.collect_tv);
        TextView avatarTextView = (TextView) moreLayout.findViewById(R.id.avatar_set_tv);

        if (AppPreferences.getInstance(this).isNightMode()) {
            noImageTextView.setTextColor(getResources().getColor(R.color.night_size_color));
            smallImageTextView.setTextColor(getResources().getColor(R.color.night_size_color));
            avatarTextView.setTextColor(getResources().getColor(R.color.night_size_color));
            nightTextView.setTextColor(getResources().getColor(R.color.night_size_color));
            fontTextView.setTextColor(getResources().getColor(R.color.night_size_color));
            collectTextView.setTextColor(getResources().getColor(R.color.night_size_color));
        } else {
            noImageTextView.setTextColor(getResources().getColor(R.color.size_color));
            smallImageTextView.setTextColor(getResources().getColor(R.color.size_color));
            nightTextView.setTextColor(getResources().getColor(R.color.size_color));
            fontTextView.setTextColor(getResources().getColor(R.color.size_color));
            collectTextView.setTextColor(getResources().getColor(R.color.size_color));
            avatarTextView.setTextColor(getResources().getColor(R.color.size_color));
        }
        avatarSetSwitch = (SwitchButton) moreLayout.findViewById(R.id.avatar_set_switchbt);
        // When there is no network and save-flow is on, the avatar switch is shown off whatever
        // the stored avatar setting says.
        if (!NetworkUtil2.isNetworkAvailable(activityContext)) {
            if (appSettings.isSaveFlow()) {
                avatarSetSwitch.setCheck(false);
            } else {
                avatarSetSwitch.setCheck(appSettings.isAvatarOn());
            }
        } else {
            avatarSetSwitch.setCheck(appSettings.isAvatarOn());
        }
        avatarSetSwitch.setOnClickListener(new SettingToggleClickListener(this));
        favoriteIcon = (ImageView) moreLayout.findViewById(R.id.favorite);
        nightModeSwitch = (SwitchButton) moreLayout.findViewById(R.id.night_mode_switchbt);
        nightModeSwitch.setCheck(appSettings.isNightMode());
        nightModeSwitch.setOnClickListener(new ModeChangeClickListener(this));
        noImageSwitch = (SwitchButton) moreLayout.findViewById(R.id.no_iamge_switchbt);
        smallImageSwitch = (SwitchButton) moreLayout.findViewById(R.id.small_image_switchbt);

        noImageSwitch.setOnClickListener(new AutoOptionClickListener(this));

        // With save-flow on and no network, the no-Wi-Fi choice decides the image switches: 1
        // means small images and anything else means no images. Otherwise the image method
        // decides: 0 means no images and disables the small-image switch, 1 means small images,
        // and any other value turns both off.
        if (appSettings.isSaveFlow() && !NetworkUtil2.isNetworkAvailable(this)) {
            if (appSettings.getNoWifiShowImage() == 1) {
                smallImageSwitch.setCheck(true);
                noImageSwitch.setCheck(false);
            } else {
                smallImageSwitch.setCheck(false);
                noImageSwitch.setCheck(true);
            }
        } else {
            if (appSettings.getShowImageMethod() == 0) {
                noImageSwitch.setCheck(true);
                smallImageSwitch.setEnabled(false);
                smallImageSwitch.setCheck(false);
            } else if (appSettings.getShowImageMethod() == 1) {
                noImageSwitch.setCheck(false);
                smallImageSwitch.setEnabled(true);
                smallImageSwitch.setCheck(true);
            } else {
                noImageSwitch.setCheck(false);
                smallImageSwitch.setEnabled(true);
                smallImageSwitch.setCheck(false);
            }
        }
        smallImageSwitch.setOnClickListener(new ReorderClickListener(this));

        scaleSizeSwitch = (SwitchButton) moreLayout.findViewById(R.id.scale_size_switchbt);
        scaleSizeSwitch.setCheck(appSettings.isLargeFontSize());
        scaleSizeSwitch.setOnClickListener(new FontSizeClickListener(this));

        // The icon is enabled in both states. Its image follows favoriteState as it stands when
        // the popup is built.
        if (favoriteState == 0) {
            favoriteIcon.setImageResource(R.drawable.favor_icon);
            favoriteIcon.setEnabled(true);
        } else {
            favoriteIcon.setImageResource(R.drawable.favered_icon);
            favoriteIcon.setEnabled(true);
        }

        favoriteIcon.setOnClickListener(new FavoriteClickListener(this));

        Button cancelButton = (Button) moreLayout.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new PopupDismissClickListener(this));

        if (AppPreferences.getInstance(this).isNightMode()) {
            upLayout.setBackgroundResource(R.drawable.popup_bg_night);
            favoriteLayout.setBackgroundResource(R.drawable.popup_bg_night);
            cancelButton.setBackgroundResource(R.drawable.popup_bg_night);
            divider1.setBackgroundResource(R.drawable.divider_h_night);
            divider2.setBackgroundResource(R.drawable.divider_h_night);
            divider3.setBackgroundResource(R.drawable.divider_h_night);
            divider4.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            upLayout.setBackgroundResource(R.drawable.popup_bg);
            favoriteLayout.setBackgroundResource(R.drawable.popup_bg);
            cancelButton.setBackgroundResource(R.drawable.popup_bg);
            divider1.setBackgroundResource(R.drawable.divider_h);
            divider2.setBackgroundResource(R.drawable.divider_h);
            divider3.setBackgroundResource(R.drawable.divider_h);
            divider4.setBackgroundResource(R.drawable.divider_h);
        }


        // The popup fills the screen and takes focus. A tap on its outer layout is handled by
        // PopupCloseClickListener.
        morePopup = new PopupWindow(moreLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        moreLayout.setOnClickListener(new PopupCloseClickListener(this));
    }


    final void addFavorite() {
        // All three favourite calls sign only the tid. Each uses its own Parsing key and response
        // token, and onRequestSuccess handles each key separately.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", subject.getTid());
        RequestManager.getInstance(this).signParams(map, new String[]{subject.getTid()});
        sendRequest(Parsing.FAVORITE_THREAD_ADD, map, new DetailResultTypeToken(this), this);
    }

    final void removeFavorite() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", subject.getTid());
        RequestManager.getInstance(this).signParams(map, new String[]{subject.getTid()});
        sendRequest(Parsing.FAVORITE_THREAD_DELETE, map, new DetailStatusTypeToken(this), this);
    }

   private void checkFavorite(){
       HashMap<String, String> map = new HashMap<String, String>();
       map.put("tid", subject.getTid());
       RequestManager.getInstance(this).signParams(map, new String[]{subject.getTid()});
       sendRequest(Parsing.FAVORITE_THREAD_CHECK, map, new DetailFavoriteTypeToken(this), this);
   }

    private String[] splitAfterMarker(String conditionString, String marker) {
        // Returns the text after the first marker, split on commas. For example, "ids:1,2" with
        // marker "ids:" gives ["1", "2"].
        String dataString = conditionString.substring(conditionString.indexOf(marker) + marker.length());
        return dataString.split(",");
    }

    public String stripAboutPrefix(String url) {
        // The whole URL is lower-cased, even when it has no prefix, so "About:Blank" becomes
        // "blank". The URL must be at least six characters long, or substring throws.
        url = url.toLowerCase(Locale.US);
        String prefixEnd = url.substring(0, ABOUT_PREFIX.length());
        if (ABOUT_PREFIX.equals(prefixEnd)) {
            return url.substring(ABOUT_PREFIX.length());
        } else {
            return url;
        }
    }


    private void applyNightTheme() {
        // Night and day themes recolour the same five areas, and each ends by asking the
        // controller to refresh its background.
        titleBar.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
        parentLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
        dividerLine.setBackgroundResource(R.drawable.divider_h_night);
        replyBar.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
        pageInfo.setTextColor(Color.parseColor("#97a0bb"));
        contentView.refreshBackgroundColor();
    }

    private void applyDayTheme() {
        parentLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
        titleBar.setBackgroundColor(getResources().getColor(R.color.main_color));
        dividerLine.setBackgroundResource(R.drawable.divider_h);
        replyBar.setBackgroundColor(getResources().getColor(R.color.white));
        pageInfo.setTextColor(Color.BLACK);
        contentView.refreshBackgroundColor();
    }

    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(this).isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    public void setRefreshing(boolean loading) {
        // If the refresh layout is missing, the call only logs and changes nothing.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(loading);
            LogUtils.e(LOG_TAG, "setRefreshSwitcher:" + loading);
            return;
        }
        LogUtils.e(LOG_TAG, "setRefreshSwitcher ==null");
    }

    /**
     * These setters only store the new value. The next page request reads it, and nothing is
     * fetched here.
     */
    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public void setOrderParam(String orderParam) {
        this.orderParam = orderParam;
    }

    public void clearPid() {
        pid = null;
    }


    public String getPid() {
        return pid;
    }

    public class JsBridge {

        Context context;
        /**
         * activity points at the enclosing activity, whatever context is passed to the
         * constructor.
         */
        final SubjectDetailActivity activity = SubjectDetailActivity.this;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void doQuoteReply(final int position) {
            // position is the floor number less one. The post is looked up by its floor on the
            // main thread, so any order or page finds it.
            Logger.info(LOG_TAG, "doQuoteReply() lou: " + (position + 1));
            scrollToAnchorHandler.post(new Runnable() {
                @Override
                public void run() {
                    Post data = findPostByLou(position + 1);
                    if (data != null) {
                        openPostAction(data, "post_quote");
                    }
                }
            });
        }


        @JavascriptInterface
        public void doEdit(int position) {
            if (clickable) {
                clickable = false;
                // JavascriptInterface methods are called on a WebView background thread. The work
                // is handed to scrollToAnchorHandler, which was created on the main thread with the activity.
                scrollToAnchorHandler.post(new PostEditRunnable(this, position));
            }
        }
    }

    Post findPostByLou(int lou) {
        // Floor numbers start at 1 and only the loaded page is searched. If no post on it has that
        // floor, null is returned, and callers then do nothing.
        for (Post post : posts) {
            if (post.getLou() == lou) {
                return post;
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        // MODE_CHANGE renders again so the other stylesheet is used, and rebuilds the popup so its
        // colours change. Font size is set to 18 or 14 before rendering again. Each case renders
        // only after a thread detail has arrived.
        switch (event.getAction()) {
            case MODE_CHANGE:
                if (threadDetail != null) {
                    renderThread(threadDetail);
                }
                initMorePopup();
                updateThemeUI();
                break;
            case CHANGE_FONT_SIZE:
                if (AppPreferences.getInstance(getApplication()).isLargeFontSize()) {
                    contentView.setFontSize(18);
                } else {
                    contentView.setFontSize(14);
                }
                if (threadDetail != null) {
                    renderThread(threadDetail);
                }
                updateThemeUI();
                break;
            case SETTING_CHANGE:
                if (threadDetail != null) {
                    renderThread(threadDetail);
                }
                updateThemeUI();
                break;
        }
    }

    /**
     * Every callback goes to the WebChromeClient default, except progress updates, which are
     * ignored.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

}
