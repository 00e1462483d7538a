/*
 * Shows one forum thread, one page at a time, in a WebView for a logged-in user, and lets the user
 * reply, quote, edit, favorite, share and change pages. getThreadData builds and signs a
 * THREAD_DETAIL request. updateViewForSuccess stores the reply, updates paging and calls
 * makeHtmlData, which fills an asset HTML template with each post and hands it to
 * WebViewContainer. Taps in the page reach WebAppInterface and go to the UI thread through
 * mMainHandler. reply opens FragmentPost with request code 6, and the returned draft is sent as a
 * reply, quote or edit, after which the current page is fetched again. mPosts, mCurrentPage,
 * mMaxPage and the order and author flags are shared by all these paths.
 */
package com.tortatix.dospy.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;

import com.syvetro.net.NetworkUtil;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.model.ThreadDetailDataBean;
import com.tortatix.dospy.model.isFavoriteBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.FragmentSearchThread;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.ui.subject.view.WebViewContainer;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.HtmlBuilder;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.UiUtils;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.PageHelper;
import com.tortatix.dospy.view.PageHelper.IPageSelectedListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSubjectDetail extends FragmentBase implements OnClickListener {

	public static final String TAG = "FragmentSubjectDetail";

	/**
	 * Used to work out the page count from the post count.
	 */
	public static final int PER_PAGE_POST_COUNTS = 20;
	/**
	 * Message code handled by mMainHandler to scroll the page to the post whose element id is
	 * mJumpPid.
	 */
	public static final int JUMP_LOU = 0;

	/**
	 * Counts taps on the title icon; the second tap in a row acts and resets it to 0.
	 */
	public int mIsClick;
	public static final int IS_CLICK_TO_TOP = 5;

	/**
	 * Bridge registered with the WebView through WebViewContainer, so the page's scripts can ask
	 * for a quote reply or an edit of a post by its floor.
	 */
	public class WebAppInterface {
		Context mActivity;

		/** Instantiate the interface and set the context */
		public WebAppInterface(Context c) {
			mActivity = c;
		}

		/**
		 * WebView calls JavascriptInterface methods off the UI thread, which is why both methods
		 * hand their work to mMainHandler instead of touching views or starting activities here.
		 */
		@JavascriptInterface
		public void doQuoteReply(final int lou) {
			Logger.info(TAG, "doQuoteReply() lou: " + (lou + 1));
			// The page passes the floor number less one, and mPosts holds only the current page,
			// so the post is looked up by its floor number on the UI thread.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Post post = findPostByLou(lou + 1);
					if (post != null) {
						reply(post, "post_quote", false);
					}
				}
			});
		}

		@JavascriptInterface
		public void doEdit(final int lou) {
			// mEditFlag lets only one edit-content request run at a time. Every path that ends the
			// attempt sets it back to true: no matching post, no network, a failed request, or the
			// POST_EDIT_CONTEXT success branch.
			if (!mEditFlag) {
				return;
			}
			mEditFlag = false;

			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Logger.info(TAG, "doEdit() lou: " + lou);
					mEditPost = findPostByLou(lou + 1);
					if (mEditPost == null) {
						mEditFlag = true;
						return;
					}

					// The request is built only when online, and the flag is released otherwise so
					// a later tap can retry.
					if (NetworkUtil.getInstance(mActivity).isNetworkOK()) {
						String threadId = String.valueOf(mEditPost.getTid());
						String postId = String.valueOf(mEditPost.getPid());
						Map<String, String> map = new HashMap<String, String>();
						map.put("tid", threadId);
						map.put("pid", postId);
						// Only tid and pid are passed to the signature, in that order, although
						// the map carries the same two keys.
						RequestManager.getInstance(mActivity).signParams(map, new String[]{threadId, postId});
						// The reply comes back to updateViewForSuccess as POST_EDIT_CONTEXT, which
						// opens the editor with the fetched post.
						addRequest(Parsing.POST_EDIT_CONTEXT, map, new TypeToken<CommonDataBean<Post>>() {

						}, FragmentSubjectDetail.this);
					} else {
						ToastManager.getInstance(mActivity).show(getResources().getString(R.string.net_disconnect));
						mEditFlag = true;
					}
				}
			});
		}
	}

	private static final String ABOUT = "about:";
	/**
	 * Mode markers compared with equals. mIsOnlyAuthor holds ONLY_AUTHOR or ALL_DATA, and mIsOrder
	 * holds INVERTED_ORDER or ORDER; they are never sent to the server.
	 */
	public static final String ONLY_AUTHOR = "onlyauthor://[only_author]:/";
	public static final String ALL_DATA = "alldata://[all_data]:/";
	public static final String INVERTED_ORDER = "inverted-order://[inverted-order]:/";
	public static final String ORDER = "re-order://[re-order]:/";
	private static final String IMAGE_START_CLICK = "image://[image]";
	private static final String VIDEO_START = "video://[video]";
	private static final String URL_START = "url://[url]";
	private static final String VIDEO_END = "[/video]";

	public static final String TEMP_THREAD_TITLE = "[THREAD_TITLE]";
	public static final String TEMP_THREAD_CONTENT = "[THREAD_CONTENT]";
	public static final String TEMP_MESSAGE_NIGHT_MODE = "[NIGHTCSS]";
	/**
	 * Case-insensitive delimiters around each image URL in post content, read by
	 * extractImageUrlFromPost.
	 */
	private static final String IMAGE_START = "[image]";
	private static final String IMAGE_END = "[/image]";
	public static final int VIEWFLIPPER_DATA = 0;
	public static final int VIEWFLIPPER_ERROR = 1;
	private String mPostTitle;
	/**
	 * Values actually sent as the order parameter: "0" for oldest first, "1" for reversed.
	 */
	private final String NORMAL_ORDER = "0";
	private final String RESERVED_ORDER = "1";
	private final String FULL_POST = "0";
	private final String ONLY_AUTHOR_POST = "1";
	private static final int SECTION_OF_CONTENTS = 40;

	@LayoutId(layoutId = R.id.title_iv)
	private ImageView mTitleIv;
	private boolean mIsRefrush;
	private int mViews;
	private int mCount;
	private String mAuthorId;
	private String mOrder;
	boolean mIsFavorite;
	private String mCategoryName;
	private String mCategoryIconUrl;
	private String mThreadUrl;
	private String mThreadTitle;
	@LayoutId(layoutId = R.id.go_back_btn)
	private TextView mReturn;
	@LayoutId(layoutId = R.id.top_title)
	private TextView mTitle;
	@LayoutId(layoutId = R.id.top_right_menu)
	private TextView mRightMenu;
	@LayoutId(layoutId = R.id.reply_post)
	private ImageView mReplyPost;
	@LayoutId(layoutId = R.id.tv_error_detail)
	private TextView mErrorDetailView;
	@LayoutId(layoutId = R.id.data_area)
	private ViewFlipper mViewFlipper;
	@LayoutId(layoutId = R.id.divider_line)
	private ImageView mDivider;
	@LayoutId(layoutId = R.id.reply_bar)
	private RelativeLayout mReplyLayout;
	@LayoutId(layoutId = R.id.page_info)
	TextView mPageInfo;
	@LayoutId(layoutId = R.id.title_bar_layout)
	private RelativeLayout mTitleBar;
	private ThreadDetailDataBean threadDetail;
	private DBInstance mDb;
	private Drafts mDraft;
	private AppPreferences mPhone;
	@LayoutId(layoutId = R.id.layout_parent)
	protected View mLayoutParent;
	PageHelper mPageHelper;
	WebView mWebView;
	private WebViewContainer mContainer;
	/**
	 * Starts with every author's posts shown and the normal order.
	 */
	private String mIsOnlyAuthor = ALL_DATA;
	private String mIsOrder = ORDER;
	/**
	 * Pages are 1-based. Both values may be overwritten from the server's reply in
	 * updateViewForSuccess.
	 */
	int mCurrentPage = 1;
	int mMaxPage = 1;
	/**
	 * Holds only the posts of the page now shown, and is replaced by each THREAD_DETAIL reply, so
	 * lookups by floor only find posts on this page.
	 */
	List<Post> mPosts = new ArrayList<Post>();
	Post mEditPost;
	private boolean mIsOfflined = false;
	private String mRecommend = "";
	/**
	 * Post id to open the thread at. It is sent with every thread request until cleared by
	 * clearJumpPid or by the JUMP_LOU message.
	 */
	String mJumpPid;
	com.tortatix.dospy.ui.bbs.vo.Thread mSubject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user the screen cannot load, so it shows a toast, starts the login screen and
		// leaves. onActivityCreated also checks the user before fetching.
		if (DospyApplication.getInstance().getUser() == null) {
			ToastManager.getInstance(mActivity.getApplicationContext()).showSystem(getString(R.string.after_login_to_search), true);
			startActivity(ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class));
			mActivity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_suject_detail, container, false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onEventMainThread(ActionEvent event) {
		switch (event.getAction()) {
		// There is no break here, so a font change also rebuilds the HTML and refreshes the theme
		// like the two cases below.
		case CHANGE_FONT_SIZE:
			if (AppPreferences.getInstance(mActivity.getApplicationContext()).isLargeFontSize()) {
				mContainer.setWebViewSize(18);
			} else {
				mContainer.setWebViewSize(14);
			}
		case MODE_CHANGE:
		case SETTING_CHANGE:
			// Rebuilds from the last reply already held, without a new request; nothing is rebuilt
			// before the first page arrives.
			if (threadDetail != null) {
				makeHtmlData(threadDetail);
			}
			updateThemeUI();
		}
	}

	public String getShareContent(String topic) {
		// Reads the first post of the current page, so callers must make sure mPosts is not empty,
		// as the share menu item does. The content is cut to 40 characters, so a 100-character
		// post gives its first 40 characters followed by "... ".
		String postContent = mPosts.get(0).getContent();
		if (postContent.length() > 40) {
			postContent = postContent.substring(0, 40);
		}
		return "我在#DOSPY#看到了【" + topic + "】" + postContent + "... " + "点这里点这里：" + mThreadUrl;
	}

	private String getImageUrl() {
		// Returns the first image of the earliest post on the page that has one, otherwise the
		// category icon. The image lists are filled by getImageUrl(List) during makeHtmlData.
		for (Post post : mPosts) {
			if (post.getImageArray().size() > 0) {
				return post.getImageArray().get(0);
			}
		}
		return mCategoryIconUrl;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewInjector.injectHierarchy(this, getView(), true);
		ShareSDK.initSDK(mActivity);

		mPhone = AppPreferences.getInstance(mActivity);
		mDb = DBInstance.getInstance(mActivity);

		initView();
		setViewAction();
		updateThemeUI();
		enableFooterBarButtons(true);

		// The launching intent supplies the offline flag, the request origin, the thread as a
		// parcel, and an optional post id to jump to.
		boolean isOffline = mActivity.getIntent().getBooleanExtra("is_offline", false);
		mIsOfflined = isOffline;
		mRecommend = mActivity.getIntent().getStringExtra("request_form");

		mSubject = mActivity.getIntent().getParcelableExtra("subject");
		mJumpPid = mActivity.getIntent().getStringExtra("pid");
		// The first load uses the current page, 1 unless changed, in normal order.
		if (DospyApplication.getInstance().getUser() != null) {
			refreshNowData();
		}

	}

	private void enableFooterBarButtons(boolean isEnable) {
		mReplyPost.setEnabled(isEnable);
		mPageInfo.setEnabled(isEnable);
	}

	public void initFooter() {
		// This click listener is later replaced by setViewAction, which sets the fragment itself
		// on mPageInfo, so page taps end up in onClick, which checks the network first.
		mPageHelper = new PageHelper(mActivity, mReplyLayout);
		// 获取总页数
		mPageInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMaxPage != 0) {
					mPageHelper.showPopup(mCurrentPage);
				}
			}
		});
		mPageHelper.setListener(new IPageSelectedListener() {

			@Override
			public void onPageSelected(int index) {
				// The popup reports a 0-based index, so index 2 selects page 3. Choosing the page
				// already shown does nothing.
				if (mCurrentPage != index + 1) {
					if (NetworkUtil.getInstance(mActivity).isNetworkOK()) {
						mCurrentPage = index + 1;
						mPageInfo.setText((index + 1) + "/" + mMaxPage + "页");
						getThreadData(mCurrentPage);
					} else {
						ToastManager.getInstance(mActivity).show(getResources().getString(R.string.net_disconnect));
					}
				}
			}
		});
	}

	private void initView() {
		mReturn.setText("");
		mTitleIv.setVisibility(View.VISIBLE);
		mRightMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_icon));
		// The container creates and shows the WebViews inside mViewFlipper and attaches the
		// JavaScript bridge.
		mContainer = new WebViewContainer(this, mViewFlipper, new WebAppInterface(mActivity));
		mContainer.setWebViewBackgroud();

		initFooter();
	}

	private void setViewAction() {
		// Must run after initView, since it takes over the click listener that initFooter set on
		// mPageInfo.
		mReturn.setOnClickListener(this);
		mTitleIv.setOnClickListener(this);
		mReplyPost.setOnClickListener(this);
		mRightMenu.setOnClickListener(this);
		mPageInfo.setOnClickListener(this);
	}

	public void refreshNowData() {
		// Always normal order, whatever mIsOrder holds.
		getThreadData(mCurrentPage, NORMAL_ORDER);
	}

	public void setOrder(String order) {
		mIsOrder = order;
	}

	public void getThreadData(int page) {
		// Turns the mIsOrder marker into the order parameter, so paging keeps the order the user
		// picked.
		if (mIsOrder.equals(INVERTED_ORDER)) {
			getThreadData(page, RESERVED_ORDER);
		} else {
			getThreadData(page, NORMAL_ORDER);
		}
	}

	public void getThreadData(int page, String selectedOrder) {
		// When author-only mode is on, a non-null author id is passed, which makes the request
		// carry the secondary user's id as author_id.
		if (mIsOnlyAuthor.equals(ALL_DATA)) {
			getThreadData(page, selectedOrder, null);
		} else {
			setIsOnlyAuthor(ONLY_AUTHOR);
			getThreadData(page, selectedOrder, "");
		}
	}

	public void setIsOnlyAuthor(String onlyAuthor) {
		mIsOnlyAuthor = onlyAuthor;
	}

	/**
	 * 获取帖子内容
	 * 
	 * @param selectPage
	 */
	public void getThreadData(int selectPage, String selectedOrder, String selectedAuthorId) {
		// The order and author id used are kept so that makeHtmlData and getOrder/getAuthorId
		// reflect the last request.
		mOrder = selectedOrder;
		mAuthorId = selectedAuthorId;
		int imageMode = mPhone.getShowImageMethod();
		// On a non-WiFi connection with flow saving enabled, the no-WiFi image setting replaces
		// the normal image setting.
		if (!NetworkUtil2.isWifiConnected(mActivity) && mPhone.isSaveFlow()) {
			imageMode = mPhone.getNoWifiShowImage();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", "1001");
		map.put("os", "android");
		DospyUser dospyUser = DospyApplication.getInstance().getUser();
		map.put("access_uid", dospyUser.getUserId());
		map.put("access_token", dospyUser.getToken());
		map.put("version", "2");
		map.put("page", String.valueOf(selectPage));
		// A jump target asks the server for the page holding that post, and updateViewForSuccess
		// may then change mCurrentPage to match the reply.
		if (null != mJumpPid) {
			map.put("pid", mJumpPid);
		}
		// request_form is sent only when it equals "recommend"; a null or empty value leaves it
		// out.
		if (!StringUtils.isEmpty(mRecommend) && mRecommend.equals("recommend")) {
			map.put("request_form", mRecommend);
		}
		map.put("order", selectedOrder);
		if (null != selectedAuthorId) {
			// The secondary user is set in makeHtmlData from floor 1, so author-only filtering
			// needs the page holding floor 1 to have been loaded first.
			map.put("author_id", mDospyApplication.getSecondaryUser().getUserId());
		}
		// getUser is read without a null check, so the caller must run this only with a logged-in
		// user, as onActivityCreated does.
		map.put("image_type", String.valueOf(imageMode));
		map.put("fid", String.valueOf(mSubject.getFid()));
		map.put("tid", String.valueOf(mSubject.getTid()));
		// Fid, tid, user id and token are passed to the signature in that order.
		RequestManager.getInstance(mActivity).signPrivateParams(map, String.valueOf(mSubject.getFid()), String.valueOf(mSubject.getTid()), dospyUser.getUserId(),
				dospyUser.getToken());
		addRequest(Parsing.THREAD_DETAIL, map, new TypeToken<CommonDataBean<ThreadDetailDataBean>>() {
		}, this);
	}

	@Override
	protected void updateViewForSuccess(Parsing type, Object object, String message) {
		switch (type) {
		case THREAD_DETAIL:
			// The order below matters. The page numbers must be set before makeHtmlData, which
			// adds the thread header only on page 1.
			threadDetail = (ThreadDetailDataBean) object;
			mViews = threadDetail.getViews();
			mCount = threadDetail.getCount();
			mIsFavorite = (threadDetail.getIsFavorite() == 1 ? true : false);

			mCategoryName = threadDetail.getCategoryName();
			updateTitleContent(mCategoryName);

			mCategoryIconUrl = threadDetail.getIconUrl();
			mThreadTitle = threadDetail.getThreadName();
			mThreadUrl = threadDetail.getThreadUrl();

			if (!StringUtils.isEmpty(threadDetail.getTotalPage())) {
				mMaxPage = Integer.valueOf(threadDetail.getTotalPage());
			} else {
				// Used when the server gives no total page count: a ceiling division by 20 posts
				// per page. For example, 41 posts gives 41 % 20 = 1, so 41 / 20 + 1 = 3 pages, and
				// 40 posts gives exactly 2. A count of 0 gives 0 pages, and the page picker then
				// stays closed.
				mMaxPage = (mCount % PER_PAGE_POST_COUNTS == 0) ? (mCount / PER_PAGE_POST_COUNTS) : (mCount / PER_PAGE_POST_COUNTS + 1);
			}
			// The server may move the page, for example to show a jumped-to post, and its value
			// wins over the one requested.
			if (!StringUtils.isEmpty(threadDetail.getCurrentPage())) {
				mCurrentPage = Integer.valueOf(threadDetail.getCurrentPage());
			}
			setMaxPage();

			// Renders before the favorite check, which only updates the collection state when its
			// own reply arrives.
			makeHtmlData(threadDetail);
			if (UserStore.getInstance(mActivity).isLoggedIn()) {
				isFavorite();
			}
			mIsRefrush = false;
			break;
		case POST_EDIT_CONTEXT:
			Post post = (Post) object;
			// The fetched post carries no floor, so it takes the floor of the post picked in the
			// page before the editor opens.
			if (mEditPost != null) {
				post.setLou(mEditPost.getLou());
			}
			// Relies on threadDetail from an earlier THREAD_DETAIL reply; the edit tap can only
			// come from a page that has already loaded.
			post.setTitle(threadDetail.getThreadName());
			reply(post, "post_edit", false);
			mEditFlag = true;
			break;
		case POST_REPLY:
			AnalyticsHelper.trackEvent(mActivity, "reply_post");
			ToastManager.getInstance(mActivity).show(getResources().getString(R.string.reply_successful));
			// After a reply or edit, the current page is fetched again in the same order so the
			// new content shows up.
			if (mIsOrder.equals(FragmentSubjectDetail.ORDER)) {
				getThreadData(mCurrentPage, NORMAL_ORDER);
			} else {
				getThreadData(mCurrentPage, RESERVED_ORDER);
			}
			break;
		case POST_EDIT:
			AnalyticsHelper.trackEvent(mActivity, "edit_post");
			ToastManager.getInstance(mActivity).show(getResources().getString(R.string.edit_successful));
			if (mIsOrder.equals(FragmentSubjectDetail.ORDER)) {
				getThreadData(mCurrentPage, NORMAL_ORDER);
			} else {
				getThreadData(mCurrentPage, RESERVED_ORDER);
			}
			break;
		case THREAD_FAV_DELETE:
			AnalyticsHelper.trackEvent(mActivity, "del_favorite_category");
			mIsFavorite = false;
			changeCollectionState(mIsFavorite);
			EventBus.getDefault().post(new ActionEvent<String>(ActionType.UPDATE_FAVORITE_FORUM));
			ToastManager.getInstance(mActivity).show(getString(R.string.delete_favorite));
			break;

		case THREAD_FAV_ADD:
			AnalyticsHelper.trackEvent(mActivity, "favorite_thread");
			mIsFavorite = true;
			changeCollectionState(mIsFavorite);
			EventBus.getDefault().post(new ActionEvent<String>(ActionType.UPDATE_FAVORITE_FORUM));
			ToastManager.getInstance(mActivity).show(getString(R.string.favorite_success));
			break;
		case CHECK_FAVORITE:
			isFavoriteBean bean = (isFavoriteBean) object;
			// The flag is parsed as an integer, and any positive value counts as favorited.
			if (Integer.valueOf(bean.getIsFavorite()) > 0) {
				mIsFavorite = true;
			} else {
				mIsFavorite = false;
			}
			changeCollectionState(mIsFavorite);
			break;
		default:
			break;
		}
	}

	private void setMaxPage() {
		// The label reads "current/max页", for example "2/5页".
		mPageInfo.setText(mCurrentPage + "/" + mMaxPage + "页");
		mContainer.setPageInfor(mMaxPage, mCurrentPage);
		// The page helper is given 0 before the real count whenever the count is not negative.
		if (mMaxPage >= 0) {
			mPageHelper.setMaxPageNum(0);
		}
		mPageHelper.setMaxPageNum(mMaxPage);
	}

	private void makeHtmlData(ThreadDetailDataBean threadDetailDataBean) {
		String list_html = "";

		// The large-font template is chosen from a stored preference. Both templates hold the
		// title and content placeholders replaced below.
		if (PreferenceHelper.getInstance(mActivity).getBoolean2("is_big_font_selected", false)) {
			list_html = HtmlBuilder.readAssetText(mActivity, "subject/posts_big.html");
		} else {
			list_html = HtmlBuilder.readAssetText(mActivity, "subject/posts.html");
		}

		String template = "";
		// Only page 1 gets the thread header. Other pages strip the title div's class and blank
		// the placeholder.
		if (mCurrentPage == 1) {
			template = HtmlBuilder.buildThreadHeader(threadDetailDataBean, mAuthorId, mOrder);
			list_html = list_html.replace(TEMP_THREAD_TITLE, template);
		} else {
			list_html = list_html.replace("<div class=\"post_title\">", "<div class=\"\">");
			list_html = list_html.replace(TEMP_THREAD_TITLE, "");
		}

		StringBuilder sb = new StringBuilder();
		// mPosts is replaced by the server list. The author of floor 1, in either order, becomes
		// the secondary user, whose id is sent as author_id.
		mPosts = threadDetailDataBean.getPosts();
		for (Post post : mPosts) {
			if (post.getLou() == 1) {
				DospyUser dospyUser = new DospyUser();
				dospyUser.setUserId(post.getUser().getUid());
				mDospyApplication.setSecondaryUser(dospyUser);
			}
		}

		// Each post's image list is cleared and rebuilt from its content before the HTML is built,
		// so getImageUrl() and the container see this page's images only.
		getImageUrl(mPosts);
		int size = mPosts.size();
		for (int i = 0; i < size; i++) {
			sb.append(HtmlBuilder.buildPostHtml(mPosts.get(i), i, mActivity));
		}
		String htmlData = list_html.replace(TEMP_THREAD_CONTENT, sb.toString());

		mContainer.setPosts(mPosts);
		// The no-picture setting is applied to the finished HTML after the container gets the
		// posts, just before it is shown.
		htmlData = HtmlBuilder.applyNoPicMode(htmlData);

		mContainer.showWebView(htmlData);
	}

	@Override
	protected void initTitleView() {
		// The title bar shows the category name from the intent, and its action opens thread
		// search within this forum.
		mPostTitle = mActivity.getIntent().getStringExtra("category_name");
		useCoreTitleViewBack(mPostTitle, true, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentSearchThread.class);
				intent.putExtra("fid", String.valueOf(mSubject.getFid()));
				startActivity(intent);
			}

		}, null);
		setDropDownTextViewAndListener(getString(R.string.no_picture), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each display toggle flips its setting and then fetches the current page again so
				// the new template or image mode is used.
				changePictureState();
				getThreadData(mCurrentPage);
			}

		}, getString(R.string.dospy_big_font), new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFontState();
				getThreadData(mCurrentPage);
			}

		}, getString(R.string.dospy_collection), new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.getInstance(mActivity).isNetworkOK()) {
					if (!UserStore.getInstance(mActivity).isLoggedIn()) {
						Intent keyWord = ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class);
						startActivity(keyWord);
						return;
					}
					// Adds or removes the favorite depending on the state from the last
					// CHECK_FAVORITE or favorite reply. Without a login, the login screen is
					// opened instead.
					if (mIsFavorite) {
						deleteFavorite();
					} else {
						addFavorite();
					}
				} else {
					ToastManager.getInstance(mActivity).show(getResources().getString(R.string.check_network));
				}

			}

		}, getString(R.string.dospy_share), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is skipped until a page has loaded, because getShareContent reads the
				// first post.
				if (mPosts.isEmpty()) {
					return;
				}
				showShareView(mActivity, mThreadTitle, getShareContent(mThreadTitle), mThreadUrl, getImageUrl());
			}

		}, null, null);
	}

	@Override
	protected void updateViewForFailed(Parsing type, String message) {
		// The server message is always shown first; the cases below add extra handling.
		ToastManager.getInstance(mActivity).show(message);
		switch (type) {
		case THREAD_DETAIL:
			mContainer.setRefreshComplete();
			mIsRefrush = false;
			break;
		case POST_EDIT:
			ToastManager.getInstance(mActivity).show(message + getResources().getString(R.string.failed_to_new_post));
			// A failed reply, quote or edit keeps the user's text by saving the draft returned
			// from the editor to the local database.
			DBInstance.getInstance(mActivity).addDrafts(mDraft);
			// 处理完毕，不继续执行下一个case
			break;
		case POST_REPLY:
			ToastManager.getInstance(mActivity).show(message + getResources().getString(R.string.failed_to_new_post));
			DBInstance.getInstance(mActivity).addDrafts(mDraft);
			break;
		default:
			break;
		}
		// The edit guard is released after any failure, so a failed edit-content request does not
		// block later edits.
		super.updateViewForFailed(type, message);
		mEditFlag = true;
	}

	private void getImageUrl(List<Post> dataList) {
		int size = dataList.size();
		for (int i = 0; i < size; i++) {
			Post data = dataList.get(i);
			// Clearing first keeps a rebuilt page from adding the same URLs twice.
			data.getImageArray().clear();
			extractImageUrlFromPost(data.getContent(), data.getImageArray(), i);
		}
	}

	private void extractImageUrlFromPost(String body, List<String> imageUrlList, int position) {

		if (TextUtils.isEmpty(body)) {
			return;
		}

		String text = body;
		text = HtmlBuilder.videoLinksToImages(text);

		
		int start = 0;

		// The search runs on the result of HtmlBuilder.videoLinksToImages, not on the raw body,
		// and matches the markers case-insensitively while cutting URLs from the text as written.
		while ((start = text.toLowerCase().indexOf(IMAGE_START)) != -1) {
			
			// The end marker is searched only from the start marker onward. If it is missing,
			// indexOf gives -1, so i equals start - 1 and the loop stops.
			int i = text.substring(start).toLowerCase().indexOf(IMAGE_END) + start;
			if (i == start - 1) {
				break;
			}
			// For "a[image]x.jpg[/image]b", start is 1 and i is 13, so the URL is
			// text.substring(8, 13), which is "x.jpg".
			String image = text.substring(start + IMAGE_START.length(), i);
			// 将缩略图url转换成原图url
			image = image.replace(".thumb_laohu.jpg", "");
			imageUrlList.add(image);
			// Searching continues after the end marker, which in the example leaves "b", so every
			// marked image is collected in the order it appears.
			text = text.substring(i + IMAGE_END.length());
			
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.page_info:
			// Offline taps show a toast and never open the page picker. With a page count of 0,
			// the picker also stays closed.
			if (!NetworkUtil.getInstance(mActivity).isNetworkOK()) {
				ToastManager.getInstance(mActivity).show(getResources().getString(R.string.net_disconnect));
				break;
			}
			if (mMaxPage != 0) {
				mPageHelper.showPopup(mCurrentPage);
			}
			break;
		case R.id.go_back_btn: // 标题区域的返回按钮
			mActivity.finish();
			break;
		case R.id.title_iv: // 前向小图标
			// Two taps make a double tap: the second calls mContainer.getCurrentWebView() and
			// resets the count. The first posts IS_CLICK_TO_TOP with a 200 ms delay.
			mIsClick++;
			if (mIsClick == 2) {
				mContainer.getCurrentWebView();
				mIsClick = 0;
			} else {
				// 设置超时时间
				mMainHandler.sendEmptyMessageDelayed(IS_CLICK_TO_TOP, 200);
			}

			break;
		case R.id.reply_post: // 底部的回复按钮
			// The reply button replies to the first post of the current page, and
			// UiUtils.isFastClick drops repeated taps.
			if (!UiUtils.isFastClick() && !mPosts.isEmpty()) {
				Post post = mPosts.get(0);
				reply(post, "post_reply", true);
			}
			break;
		}
	}

	/**
	 * 发表或回复或引用
	 *
	 * @param post
	 *            帖子数据
	 * @param action
	 *            发帖内容的类型
	 * @param isReply
	 */
	private void reply(Post post, final String action, boolean isReply) {
		// Offline does nothing but show a toast. Without a user, it opens the login screen instead
		// of the editor.
		if (NetworkUtil.getInstance(mActivity).isNetworkOK()) {
			if (DospyApplication.getInstance().getUser() == null) {
				ToastManager.getInstance(mActivity).show(getString(R.string.login_before_try));
				Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class);
				startActivity(intent);
			} else {
				Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentPost.class);
				intent.putExtra("post", post);
				intent.putExtra("action", action); // 发送內容的类型

				intent.putExtra("reply_pid", post.getPid());
				intent.putExtra("category_name", mCategoryName);
				intent.putExtra("is_huitie", isReply);
				// Request code 6 is the one onActivityResult waits for to receive the finished
				// draft.
				startActivityForResult(intent, 6);
			}
		} else {
			ToastManager.getInstance(mActivity).show(getResources().getString(R.string.net_disconnect));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result with code 6 sends anything; the draft is kept in mDraft so that
		// a failure can save it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 6:
				mDraft = (Drafts) data.getSerializableExtra("drafts");
				processPostData();
				break;
			}
		}
	}

	private String actionType;

	private void processPostData() {
		actionType = mDraft.getActionType();
		// Any action type other than reply or quote, including "post_edit", is sent as an edit.
		if ("post_reply".equals(actionType)) {
			replyPost();
		} else if ("post_quote".equals(actionType)) {
			quotePost();
		} else {
			editPost();
		}
	}

	private void quotePost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tid", String.valueOf(mDraft.getTid()));
		map.put("content", mDraft.getContent());

		String attach = getAttachsString(mDraft);
		if (!StringUtils.isEmpty(attach)) {
			map.put("attach", attach);
		}
		map.put("reply_pid", mDraft.getReply_pid());
		// A quote is sent like a reply, with the quoted post id and is_quote added, and its result
		// is handled as POST_REPLY.
		map.put("is_quote", "1");
		// The attachment and quote fields are in the map but only tid and content are passed to
		// the signature.
		RequestManager.getInstance(mActivity).signParams(map, new String[]{String.valueOf(mDraft.getTid()), mDraft.getContent()});
		addRequest(Parsing.POST_REPLY, map, new TypeToken<CommonDataBean>() {
		}, this);
	}

	private void replyPost() {
		Map<String, String> map = new HashMap<String, String>();
		Logger.info(TAG, "replyPost() tid:" + mDraft.getTid() + " content:" + mDraft.getContent());
		map.put("tid", String.valueOf(mDraft.getTid()));
		map.put("content", mDraft.getContent());

		String attach = getAttachsString(mDraft);
		if (!StringUtils.isEmpty(attach)) {
			map.put("attach", attach);
		}
		RequestManager.getInstance(mActivity).signParams(map, new String[]{String.valueOf(mDraft.getTid()), mDraft.getContent()});
		addRequest(Parsing.POST_REPLY, map, new TypeToken<CommonDataBean>() {
		}, this);
	}

	private void editPost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tid", String.valueOf(mDraft.getTid()));
		map.put("pid", String.valueOf(mDraft.getPid()));
		map.put("subject", mDraft.getTitle());
		map.put("content", mDraft.getContent());
		String attach = getAttachsString(mDraft);
		if (!StringUtils.isEmpty(attach)) {
			map.put("attach", attach);
		}
		// The edit signature covers tid, pid and content. The subject is sent as well.
		RequestManager.getInstance(mActivity).signParams(map, new String[]{String.valueOf(mDraft.getTid()), String.valueOf(mDraft.getPid()), mDraft.getContent()});
		addRequest(Parsing.POST_EDIT, map, new TypeToken<CommonDataBean>() {
		}, this);
	}

	final void addFavorite() {
		HashMap<String, String> map = new HashMap<String, String>();
		String mFid = String.valueOf(mSubject.getFid());
		String mTid = String.valueOf(mSubject.getTid());
		map.put("fid", mFid);
		map.put("tid", mTid);
		// The add request sends fid and tid, while the delete request below sends only the thread
		// id, under "tids".
		RequestManager.getInstance(mActivity).signParams(map, new String[]{mFid, mTid});
		addRequest(Parsing.THREAD_FAV_ADD, map, new TypeToken<CommonDataBean>() {
		}, this);
	}

	final void deleteFavorite() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tids", String.valueOf(mSubject.getTid()));
		RequestManager.getInstance(mActivity).signParams(map, new String[]{String.valueOf(mSubject.getTid())});
		addRequest(Parsing.THREAD_FAV_DELETE, map, new TypeToken<CommonDataBean>() {
		}, this);
	}

	private void isFavorite() {
		HashMap<String, String> map = new HashMap<String, String>();
		String mFid = String.valueOf(mSubject.getFid());
		String mTid = String.valueOf(mSubject.getTid());
		map.put("fid", mFid);
		map.put("tid", mTid);
		RequestManager.getInstance(mActivity).signParams(map, new String[]{mFid});
		addRequest(Parsing.CHECK_FAVORITE, map, new TypeToken<CommonDataBean<isFavoriteBean>>() {
		}, this);
	}

	public String getAuthorId() {
		return mAuthorId;
	}

	public String getOrder() {
		return mOrder;
	}

	public String getJumpPid() {
		return mJumpPid;
	}

	public void clearJumpPid() {
		mJumpPid = null;
	}

	/**
	 * Returns the first post on the current page with the given floor, or null when that floor is
	 * on another page.
	 */
	private Post findPostByLou(int lou) {
		for (Post post : mPosts) {
			if (post.getLou() == lou) {
				return post;
			}
		}
		return null;
	}

	/**
	 * Shared between the JavaScript bridge and the request callbacks; see doEdit.
	 */
	boolean mEditFlag = true;
	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that constructs the fragment. The bridge relies on this to move its work onto that thread.
	 */
	private Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JUMP_LOU: {
				// Scrolls the page's element whose id is the jump post id into view, then clears
				// the id so later page loads do not send pid again.
				if (null != mJumpPid && mWebView.isEnabled()) {
					mWebView.loadUrl(String.format("javascript:document.getElementById('%s').scrollIntoView()", mJumpPid));
				}
				mJumpPid = null;
				break;
			}

			default:
				break;
			}
		}
	};
}
