/*
 * Shows a thread's posts in two pull-to-refresh WebViews held in a ViewFlipper, so the next or
 * previous page can load off screen and then slide into view. A pull sets mIsUpOrDown and asks the
 * fragment for a page. showWebView loads the HTML into the hidden child, or into the visible one
 * when no pull is pending. onPageFinished then flips the flipper directly or through mMainHandler,
 * which also scrolls to a requested floor and closes loading dialogs. Custom link schemes in the
 * page are caught in shouldOverrideUrlLoading and turned into fragment reloads or new screens.
 */
package com.tortatix.dospy.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.tortatix.dospy.util.FontPreferences;
import com.tortatix.dospy.util.ToastHelper;
import com.tortatix.dospy.util.ThemeManager;
import com.tortatix.dospy.util.LogUtil;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.model.Post;
import com.tortatix.dospy.ui.subject.FragmentFullImage;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.ui.subject.vo.FragmentCustomWebView;
import com.tortatix.dospy.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 在两个可刷新的WebView中显示帖子内容，并处理页面中的链接、图片和视频点击 */
public class WebViewContainer implements PullToRefreshBase.OnRefreshListener2<WebView> {
	/**
	 * Order codes sent to getThreadData: "1" when inverted order is chosen, "0" for normal order.
	 */
	private final String RESERVED_ORDER = "1", NORMAL_ORDER = "0";
	/**
	 * Third getThreadData argument used when the only-author link is tapped.
	 */
	private final String ONLY_AUTHOR_POST = "1";
	/**
	 * Prefix that getUrlFromOrigUrl strips before links are matched against the scheme constants
	 * below.
	 */
	private static final String ABOUT = "about:";
	public static final String TAG = "SubjectDetailActivity";
	private static final String VIDEO_START = "video://[video]";
	private static final String URL_START = "url://[url]";
	private static final String IMAGE_START_CLICK = "image://[image]";
	public static final String ONLY_AUTHOR = "onlyauthor://[only_author]:/";
	public static final String ALL_DATA = "alldata://[all_data]:/";
	public static final String ORDER = "re-order://[re-order]:/";
	public static final String INVERTED_ORDER = "inverted-order://[inverted-order]:/";
	public static final String USER_ID = "userid://[user_id]:/";
	// 跳转到指定的楼层
	public static final int JUMP_LOU = 0;
	// 让页面显示到底部
	public static final int SCROLL_BOTTEM = 1;
	// 取消loadingDialog
	public static final int CANCEL_LOADING = 2;
	/**
	 * Pull direction: 0 after a pull-down (previous page), 1 after a pull-up (next page), -1 when
	 * no pull is pending; onPageFinished resets it to -1.
	 */
	private int mIsUpOrDown = -1;
	/**
	 * Delay in milliseconds after showWebView before the loading dialog is closed anyway.
	 */
	private final int CANCEL_TIME = 3000;
	/**
	 * One-based page number, kept between 1 and mMaxPage by the pull handlers; setPageInfor
	 * overwrites both.
	 */
	private int mCurrentPage = 1;
	private int mMaxPage = 1;

	public static final String TEMP_MESSAGE_DAY_MODE = "[DAYCSS]";
	public static final String TEMP_MESSAGE_NIGHT_MODE = "[NIGHTCSS]";
	private PullToRefreshWebView mFirstWebView;
	private PullToRefreshWebView mSecondWebView;

	List<Post> mPosts = new ArrayList<Post>();
	Activity mActivity;
	FragmentSubjectDetail mFragment;

	ViewFlipper mFlipper;

	private FragmentSubjectDetail.WebAppInterface mWebInterface = null;
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds this object. Whichever case runs (except the early returns), loading dialogs are
	 * closed at the end.
	 */
	private Handler mMainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JUMP_LOU:
				// The jump target is scrolled in the child that is not on screen, by calling
				// scrollIntoView on the element whose id is the pid; it runs only if the shown
				// child is enabled.
				if (mFragment.getJumpPid() != null) {
					if (mFlipper.getCurrentView().isEnabled()) {
						if (mFlipper.getCurrentView().getTag().equals(
								"first")) {
							((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().loadUrl(
											String
													.format(
															"javascript:document.getElementById('%s').scrollIntoView()",
															mFragment.getJumpPid()));
						} else if (mFlipper.getCurrentView().getTag()
								.equals("second")) {
							((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().loadUrl(
											String
													.format(
															"javascript:document.getElementById('%s').scrollIntoView()",
															mFragment.getJumpPid()));
						}
					}

				}
				// 页面跳转到相应的楼数之后清空记录
				mFragment.clearJumpPid();
				break;
			// 跳到底部
			case SCROLL_BOTTEM:
				// Pull-down case, sent 1000 ms after the previous page finished loading into the
				// hidden child: scroll it to the last post's element, page down to the end, then
				// flip it into view.
				if (mFlipper.getCurrentView().getTag().equals("first")) {
					// With no posts a toast is shown and the method returns here, which also skips
					// the dialog-closing steps at its end.
					if (mPosts == null || mPosts.size() < 1) {
						ToastHelper.getInstance(mActivity).show(
								mActivity.getString(R.string.refresh_data));
						return;
					}
					((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().loadUrl(
									String
											.format(
													"javascript:document.getElementById('%s').scrollIntoView()",
													mPosts
															.get(
																	mPosts
																			.size() - 1)
															.getPid()));
				} else if (mFlipper.getCurrentView().getTag().equals(
						"second")) {
					if (mPosts == null || mPosts.size() < 1) {
						ToastHelper.getInstance(mActivity).show(
								mActivity.getString(R.string.refresh_data));
						return;
					}
					((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().loadUrl(
									String
											.format(
													"javascript:document.getElementById('%s').scrollIntoView()",
													mPosts
															.get(
																	mPosts
																			.size() - 1)
															.getPid()));
				}
				if (mFlipper.getCurrentView().getTag().equals("first")) {
					((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().pageDown(true);
				} else if (mFlipper.getCurrentView().getTag().equals(
						"second")) {
					((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().pageDown(true);
				}
				((PullToRefreshWebView) mFlipper.getChildAt(0)).onRefreshComplete();
				((PullToRefreshWebView) mFlipper.getChildAt(1)).onRefreshComplete();
				// With exactly two children, showPrevious shows the other child, the one just
				// scrolled to the bottom.
				mFlipper.showPrevious();
				break;
			case CANCEL_LOADING:
				DospyLoadingDialog.closeAllDialog();
				break;
			default:
				break;
			}
			mFragment.setIsCancelLoadingDialog(true);
			DospyLoadingDialog.closeAllDialog();
		}
	};

	public WebViewContainer(FragmentSubjectDetail fragment,
			ViewFlipper flipper, FragmentSubjectDetail.WebAppInterface webInterface) {
		this.mFragment = fragment;
		this.mActivity = fragment.getActivity();
		this.mFlipper = flipper;
		this.mWebInterface = webInterface;
		addWebViews();
	}

	/**
	 * Builds a new PullToRefreshWebView that refreshes both ways, tagged "first" or "second" so
	 * the flipper code can tell the two apart. The default font is 18 with the large-font
	 * preference, else 14. JavaScript is on and mWebInterface is exposed to page scripts under the
	 * name dospyObj. Pulls on it reach this object's OnRefreshListener2 methods.
	 */
	private PullToRefreshWebView initWebView(PullToRefreshWebView refreshWebView, String tag, String url) {

		refreshWebView = new PullToRefreshWebView(mActivity);// 创建PullToRefreshWebView对象
		refreshWebView.setMode(PullToRefreshBase.Mode.BOTH);// 设置可上拉，下拉刷新
		refreshWebView.setTag(tag);
		if (FontPreferences.getInstance(mActivity).isLargeFontSize()) {
			refreshWebView.getRefreshableView().getSettings().setDefaultFontSize(18);
		} else {
			refreshWebView.getRefreshableView().getSettings().setDefaultFontSize(14);
		}
		refreshWebView.getRefreshableView().getSettings().setJavaScriptEnabled(true);// 设置可执行javascript脚本
		refreshWebView.getRefreshableView().setWebViewClient(new MyWebViewClient());
		refreshWebView.getRefreshableView().setWebChromeClient(new WebChromeClient());
		refreshWebView.getRefreshableView().addJavascriptInterface(
				mWebInterface, "dospyObj");
		refreshWebView.setOnRefreshListener(this);
		return refreshWebView;
	}

	/**
	 * Applies the font size to both children, so the hidden one matches when it is flipped in.
	 */
	public void setWebViewSize(int size) {
		((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView().getSettings().setDefaultFontSize(size);
		((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView().getSettings().setDefaultFontSize(size);
	}

	/**
	 * Scrolls the shown WebView back to the top; setScrollY needs API 14, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void getCurrentWebView() {
		((PullToRefreshWebView) mFlipper.getCurrentView()).getRefreshableView().setScrollY(0);
	}

	/**
	 * Child 0 is tagged "first" and child 1 "second"; the handler, showWebView and
	 * setRefreshComplete address the children by these indexes. Both are added with match-parent
	 * size (-1, -1).
	 */
	private void addWebViews() {
		if (mFlipper != null) {
			mFlipper.addView(initWebView(mFirstWebView, "first", null), 0,
					new ViewGroup.LayoutParams(-1, -1));
			mFlipper.addView(initWebView(mSecondWebView, "second", null), -1, -1);
		}
	}

	/**
	 * Routes page errors, load completion and every link tap in both WebViews back into this
	 * container.
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.log(TAG, errorCode + description + failingUrl);
			try {
				view.stopLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtils.e(TAG, "onPageFinished [mPage][" + mCurrentPage + "]"
					+ ", url: " + url);

			// The 500 ms delay gives the new page time to lay out before scrollIntoView runs.
			if (mFragment.getJumpPid() != null) {
				mMainHandler.sendEmptyMessageDelayed(JUMP_LOU, 500);
			}
			// A pull-down flips only after SCROLL_BOTTEM has scrolled the new page; a pull-up
			// flips at once, so the new page opens at its top.
			if (mIsUpOrDown == 0) {
				mMainHandler.sendEmptyMessageDelayed(SCROLL_BOTTEM, 1000);
			} else if (1 == mIsUpOrDown) {
				((PullToRefreshWebView) mFlipper.getChildAt(0)).onRefreshComplete();
				((PullToRefreshWebView) mFlipper.getChildAt(1)).onRefreshComplete();
				mFlipper.showNext();
			}
			mIsUpOrDown = -1;
		}

		/**
		 * Matching uses the lowercased, about:-stripped form, while the parts cut out of the link
		 * come from the original url so their case is kept. Returns true in every case, so the
		 * WebView never navigates by itself, and a link matching no branch does nothing.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.log(TAG, "shouldOverrideUrlLoading() origurl: "
					+ url);
			String newUrl = getUrlFromOrigUrl(url);
			if (newUrl.startsWith(USER_ID)) {
				// Keeps only the text after the last occurrence of the prefix.
				url = url.substring(url.lastIndexOf(USER_ID) + USER_ID
						.length());
				goToPersonalView(url);
			} else if (newUrl.startsWith(ONLY_AUTHOR)) {
				// Only-author view restarts at page 1; the ALL_DATA branch below reloads the
				// current page instead.
				mFragment.setIsOnlyAuthor(ONLY_AUTHOR);
				mCurrentPage = 1;
				mFragment.initFooter();
				mFragment.getThreadData(mCurrentPage, mFragment
						.getOrder(), ONLY_AUTHOR_POST);
			} else if (newUrl.startsWith(ALL_DATA)) {
				mFragment.setIsOnlyAuthor(ALL_DATA);
				mFragment.getThreadData(mCurrentPage, mFragment
						.getOrder(), null);
			} else if (newUrl.startsWith(INVERTED_ORDER)) {
				mFragment.setOrder(INVERTED_ORDER);
				mCurrentPage = 1;
				mFragment.initFooter();
				// Switching to inverted order restarts at page 1 with order "1"; normal order
				// below keeps the current page and sends "0". Both keep the current author filter.
				mFragment.getThreadData(mCurrentPage, RESERVED_ORDER,
						 mFragment.getAuthorId());
			} else if (newUrl.startsWith(ORDER)) {
				mFragment.setOrder(ORDER);
				mFragment.getThreadData(mCurrentPage, NORMAL_ORDER,
						 mFragment.getAuthorId());
			} else if (newUrl.startsWith(IMAGE_START_CLICK)) {
				// 查看原图
				url = url.replace(".thumb_laohu.jpg", "");
				// The url passed here has had its thumbnail suffix removed, so the full image
				// address is opened.
				goToFullImageView(url);
			} else if (newUrl.startsWith(VIDEO_START)) {
				// 已经连上wifi，则直接跳转到播放界面
				if (NetworkUtil.getInstance(mActivity)
						.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
					// On Wi-Fi the video opens at once; on any other network the user must confirm
					// in a dialog first.
					goToPlayVideoView(url);
				} else {
					showNoWIFIPopup(url);
				}
			} else if (newUrl.startsWith(URL_START)) {
				url = url.substring(url.lastIndexOf(URL_START) + URL_START
						.length());
				gotoWebView(url);
			} else if (newUrl.endsWith(".apk")) {
				// Any other link ending in .apk is handed to the system as an ACTION_VIEW intent,
				// using the lowercased, about:-stripped form.
				String apkAddress = newUrl;
				Uri uri = Uri.parse(apkAddress);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}
			return true;
		}

	}

	// 监听上拉，下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		// Without network the spinner is closed at once and a toast asks the user to check the
		// connection.
		if (NetworkUtil2.isNetworkAvailable(mActivity)) {
			mIsUpOrDown = 0;
			mFragment.clearJumpPid();
			// Already on page 1: page 1 is requested again, a first-page toast is shown and both
			// spinners are closed; otherwise the previous page is requested.
			if (1 >= mCurrentPage) {
				mFragment.getThreadData(mCurrentPage);
				ToastHelper.getInstance(mActivity).show(mActivity
						.getString(R.string.first_page));
				setRefreshComplete();
			} else {
				--mCurrentPage;
				mFragment.getThreadData(mCurrentPage);
			}
		} else {
			finishRefresh();
			ToastHelper.getInstance(mActivity).show(
					mFragment.getString(R.string.check_network));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		if (NetworkUtil2.isNetworkAvailable(mActivity)) {
			mIsUpOrDown = 1;
			mFragment.clearJumpPid();
			// Mirrors the pull-down case at the other end: at mMaxPage the same page is requested
			// again and a last-page toast is shown.
			if (mMaxPage == mCurrentPage) {
				mFragment.getThreadData(mCurrentPage);
				ToastHelper.getInstance(mActivity).show(
						mFragment.getString(R.string.last_page));
				setRefreshComplete();
			} else {
				++mCurrentPage;
				mFragment.getThreadData(mCurrentPage);
			}
		} else {
			finishRefresh();
			ToastHelper.getInstance(mActivity).show(
					mFragment.getString(R.string.check_network));
		}
	}

	/** 关闭刷新面板 */
	public void finishRefresh() {
		((PullToRefreshWebView) mFlipper.getCurrentView()).onRefreshComplete();
	}

	/** 在webView上显示出帖子的内容 */
	public void showWebView(String content) {
		LogUtils.e(TAG, "showWebView");
		// Must run after a pull and before onPageFinished resets mIsUpOrDown. For a pull, the
		// content goes into the child not on screen (child 1 when "first" is shown, child 0
		// otherwise) and the slide directions are set for the coming flip.
		if (mIsUpOrDown == 0) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_in_from_top));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_out_to_bottom));
			if (mFlipper.getCurrentView().getTag().equals("first")) {
				WebView webView = ((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView();
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL(null, content, "text/html",
						"UTF-8", null);
			} else if (mFlipper.getCurrentView().getTag().equals("second")) {
				WebView webView = ((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView();
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL(null, content, "text/html",
						"UTF-8", null);
			}
		} else if (1 == mIsUpOrDown) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_in_from_bottom));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
					R.anim.slide_out_to_top));
			if (mFlipper.getCurrentView().getTag().equals("first")) {
				WebView webView = ((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView();
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL(null, content, "text/html",
						"UTF-8", null);
			} else if (mFlipper.getCurrentView().getTag().equals("second")) {
				WebView webView = ((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView();
				webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.loadDataWithBaseURL(null, content, "text/html",
						"UTF-8", null);
			}
		} else if (-1 == mIsUpOrDown) {
			// No pull pending: animations are cleared and the content replaces the page in the
			// shown child, with no flip afterwards.
			mFlipper.setInAnimation(null);
			mFlipper.setOutAnimation(null);
			mFlipper.getCurrentView().clearAnimation();
			WebView webView = ((PullToRefreshWebView) mFlipper.getCurrentView()).getRefreshableView();
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",
					null);
		}
		// Closes the loading dialog after 3000 ms even if no other path has closed it.
		mMainHandler.sendEmptyMessageDelayed(CANCEL_LOADING, CANCEL_TIME);

	}

	/** 显示非WIFI环境下播放视频的警告提示框 */
	private void showNoWIFIPopup(final String url) {
		initNoWIFIPopUpView(url);
	}

	/** 初始化非wifi网络情况下提示框 */
	private void initNoWIFIPopUpView(final String url) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		builder.setTitle("非WIFI下播放提醒").setMessage(
				mActivity.getString(R.string.not_wifi_can_cause_fee))
				.setPositiveButton(
						mActivity.getString(R.string.play_video),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								goToPlayVideoView(url);
								dialog.dismiss();
							}
						}).setNegativeButton(
						mActivity.getString(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/** 在内置网页界面中打开链接 */
	private void gotoWebView(String url) {
		Intent intent = FragmentCustomWebView.newIntent(mActivity, url, false, false);
		mFragment.startActivity(intent);
	}

	private void goToPersonalView(String url) {
	}

	/** 点击视频链接进入网络播放视频界面 */
	final void goToPlayVideoView(String url) {
		int startIndex = url.indexOf(VIDEO_START);
		int endIndex = startIndex + VIDEO_START.length();
		String videoUrl = url.substring(endIndex);
		Intent intent = FragmentCustomWebView.newIntent(mActivity, videoUrl, true, false);
		mFragment.startActivity(intent);
	}

	/** 点击图片看高清原图 */
	private void goToFullImageView(String url) {
		if (!NetworkUtil.getInstance(mActivity).isNetworkOK()) {
			ToastHelper.getInstance(mActivity).show(
					mActivity.getString(R.string.net_disconnect));
			return;
		}
		// Expects "index,address" after the prefix; the index picks the post whose image list is
		// passed to the full-image screen.
		String[] imageInfo = parseUrl(url, IMAGE_START_CLICK);
		String picUrl = imageInfo[1];
		// A non-numeric index makes parseInt throw NumberFormatException, and an index past the
		// end of mPosts makes get throw.
		int position = Integer.parseInt(imageInfo[0]);
		Intent intent = FragmentFullImage.newIntent(mActivity, picUrl, mPosts
				.get(position).getImageArray());
		mFragment.startActivity(intent);
	}

	/** 去掉前缀后用,分割出帖子位置和图片地址 */
	private String[] parseUrl(String imageUrl, String removeString) {
		int startIndex = imageUrl.indexOf(removeString);
		int endIndex = startIndex + removeString.length();
		imageUrl = imageUrl.substring(endIndex);
		return imageUrl.split(",");
	}

	/** 转为小写并去掉开头的about:前缀 */
	public String getUrlFromOrigUrl(String origUrl) {
		// Locale.US keeps lowercasing stable whatever the device language is.
		String url = origUrl.toLowerCase(Locale.US);
		// The prefix length is capped at the url length, so strings shorter than "about:" (such as
		// "ab") are compared whole and returned unchanged instead of throwing.
		String start = url.substring(0,
				ABOUT.length() > url.length() ? url.length() : ABOUT.length());
		if (ABOUT.equals(start)) {
			return url.substring(ABOUT.length());
		}
		return url;
	}

	public void setPosts(List<Post> posts) {
		mPosts = posts;
	}

	/**
	 * Must be called with the page data so that the pull handlers know where the first and last
	 * pages are.
	 */
	public void setPageInfor(int maxPage, int currentPage) {
		mMaxPage = maxPage;
		mCurrentPage = currentPage;
	}

	/**
	 * Ends the refresh spinner on both children, since a pull may have started on either one.
	 */
	public void setRefreshComplete() {
		((PullToRefreshWebView) mFlipper.getChildAt(0)).onRefreshComplete();
		((PullToRefreshWebView) mFlipper.getChildAt(1)).onRefreshComplete();
	}

	/** 更改webView页面背景色 */
	public void setWebViewBackgroud() {
		// The dark background is the default and is swapped for white when night mode is off; both
		// children are painted so a flip never shows the wrong color.
		int color = mFragment.getColor(R.color.main_background_dark_1a191f);
		if (!ThemeManager.getInstance(mActivity)
				.isNightMode()) {
			color = mFragment.getColor(R.color.white);
		}
		((PullToRefreshWebView) mFlipper.getChildAt(0)).getRefreshableView()
				.setBackgroundColor(color);
		((PullToRefreshWebView) mFlipper.getChildAt(1)).getRefreshableView()
				.setBackgroundColor(color);
	}

	/**
	 * Gives outside code the handler so it can post JUMP_LOU, SCROLL_BOTTEM or CANCEL_LOADING.
	 */
	public Handler getMainHandler() {
		return mMainHandler;
	}
}
