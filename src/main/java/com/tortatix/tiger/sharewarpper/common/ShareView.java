/*
 * Share page built on ShareSDK's FakeActivity. It keeps share values in a string-keyed map, hands
 * them to a ShareGridView and sends the chosen platform's parameters through a ShareTask.
 * showShareDialog initialises the SDK and shows the page; onCreate then prepares the animations
 * and builds the layout, with the platform panel sliding in over a fading shadow. dispatchShare
 * picks a share type from the available image file, bitmap, image url and page url, shows a
 * progress dialog and starts the task. Platform callbacks are turned into messages for
 * handleMessage, which shows a result Toast and closes the page on success or cancel. onFinish
 * plays the exit animation only once.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatix.sharewrapper.AppResources;

import cn.sharesdk.framework.FakeActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ShareView extends FakeActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {
	/**
	 * These are the message codes handleMessage switches on. Results use MSG_SHARE_RESULT with
	 * arg1 set to 1, 2 or 3 for complete, error and cancel.
	 */
	private static final int MSG_SHOW_TOAST = 1;
	private static final int MSG_SHARE_RESULT = 2;
	private static final int MSG_SHARE_CANCEL = 3;
	private static final int MSG_DISMISS_PROGRESS = 4;

	/**
	 * Used as a set, with the same platform name as key and value; it is passed to the grid when
	 * the content view is built.
	 */
	protected HashMap<String, String> excludedPlatforms;

	/**
	 * Character budget for text rewritten by buildShareText, including any url appended to it.
	 */
	private static final int WEIBO_MAX_LENGTH = 120;

	/**
	 * Holds the values the setters store under fixed string keys such as title, text, imageUrl and
	 * url.
	 */
	private HashMap<String, Object> shareParams;
	private boolean ssoEnabled;
	private PlatformActionListener platformListener;
	private ShareCustomizer customizer;
	private ShareCustomeProgressDialog progressDialog;

	protected Context context;

	private Animation enterAnimation, exitAnimation;
	private Animation fadeInAnimation, fadeOutAnimation;
	private boolean finishing;
	protected FrameLayout rootLayout;
	private LinearLayout shadowLayout;
	private boolean cancelledByUser;
	private boolean useGridLayout = true;

	private int shadowBackground = AppResources.DrawableRes.share_bg;

	public ShareView(Context context) {
		this.context = context;
		shareParams = new HashMap<String, Object>();
		// Defaults to this object, so share callbacks reach onComplete, onError and onCancel here.
		// If setPlatformListener replaces it, dispatchShare registers the other listener, and this
		// view then posts no result messages.
		platformListener = this;
		excludedPlatforms = new HashMap<String, String>();
	}

	public void setUseGridLayout(boolean useGridLayout) {
		this.useGridLayout = useGridLayout;
	}

	public void setCustomizer(ShareCustomizer customizer) {
		this.customizer = customizer;
	}

	public void showShareDialog() {
		// Initialises ShareSDK before the page is shown and its content is built.
		ShareSDK.initSDK(context);
		show(context, null);
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public String getText() {
		return shareParams.containsKey("text") ? String.valueOf(shareParams
				.get("text")) : null;
	}

	/**
	 * Empty paths are not stored, so the key stays absent and dispatchShare falls back to the next
	 * image source.
	 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath))
			shareParams.put("imagePath", imagePath);
	}

	/**
	 * Uses the same empty-value rule as setImagePath.
	 */
	public void setImageUrl(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl))
			shareParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	public void setFilePath(String filePath) {
		shareParams.put("filePath", filePath);
	}

	public void setComment(String comment) {
		shareParams.put("comment", comment);
	}

	public void setSite(String site) {
		shareParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.put("siteUrl", siteUrl);
	}

	/**
	 * Stored in the map as a boxed Float.
	 */
	public void setLatitude(float latitude) {
		shareParams.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		shareParams.put("longitude", longitude);
	}

	public void setPlatform(String platform) {
		shareParams.put("platform", platform);
	}

	public void setPlatformListener(PlatformActionListener platformListener) {
		this.platformListener = platformListener;
	}

	public PlatformActionListener getPlatformListener() {
		return platformListener;
	}

	public void enableSso() {
		ssoEnabled = true;
	}

	/**
	 * Excluding the same name twice leaves a single entry.
	 */
	public void excludePlatform(String platform) {
		excludedPlatforms.put(platform, platform);
	}

	@Override
	public void onCreate() {
		HashMap<String, Object> shareParams = new HashMap<String, Object>();
		shareParams.putAll(this.shareParams);
		// Cleared on each creation, so the first onFinish of this showing plays the exit
		// animation.
		finishing = false;
		cancelledByUser = false;

		initAnimations();
		activity.setContentView(buildContentView());
	}

	protected View buildContentView() {
		// The grid gets its own copy of the map, so entries it adds or removes do not change this
		// view's stored values.
		HashMap<String, Object> shareParams = new HashMap<String, Object>();
		shareParams.putAll(this.shareParams);

		View mainLayout = View.inflate(context,
				AppResources.LayoutRes.share_main_layout, null);
		rootLayout = (FrameLayout) mainLayout
				.findViewById(AppResources.IdRes.main_layout);
		// A tap on the background goes to onClick, which treats it like the cancel button.
		rootLayout.setOnClickListener(this);
		shadowLayout = (LinearLayout) mainLayout
				.findViewById(AppResources.IdRes.shadow_layout);
		Drawable shadowBg = context.getResources().getDrawable(
				shadowBackground);
		shadowLayout.setBackgroundDrawable(shadowBg);

		addShareGrid(shareParams);
		startEntranceAnimation();
		return rootLayout;
	}

	public void setShadowBackground(int shadowBackground) {
		this.shadowBackground = shadowBackground;
	}

	protected void addShareGrid(HashMap<String, Object> shareParams) {
		View content = View.inflate(context,
				AppResources.LayoutRes.share_content_layout, null);
		FrameLayout.LayoutParams lpMMW = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lpMMW.gravity = Gravity.BOTTOM;
		content.setLayoutParams(lpMMW);
		// Inserted at index 1, the child that startEntranceAnimation and onFinish slide in and
		// out.
		rootLayout.addView(content, 1);

		LinearLayout llChannal = (LinearLayout) content
				.findViewById(AppResources.IdRes.share_channal_layout);
		ShareGridView gridView = new ShareGridView(context, excludedPlatforms);
		LinearLayout.LayoutParams lpMW = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(lpMW);
		llChannal.addView(gridView);
		gridView.setData(shareParams, useGridLayout);
		gridView.setParent(this);

		TextView llCancel = (TextView) content
				.findViewById(AppResources.IdRes.share_cancelBtn);
		llCancel.setOnClickListener(this);
	}

	protected void startEntranceAnimation() {
		shadowLayout.clearAnimation();
		shadowLayout.startAnimation(fadeInAnimation);

		// Index 1 is the panel added in addShareGrid; it slides up from below while the shadow
		// fades in.
		rootLayout.getChildAt(1).clearAnimation();
		rootLayout.getChildAt(1).startAnimation(enterAnimation);
		enterAnimation.setAnimationListener(new EntranceAnimationListener(this));
	}

	private View viewToShare = null;

	public View getViewToShare() {
		return viewToShare;
	}

	public void setViewToShare(View viewToShare) {
		this.viewToShare = null;
		this.viewToShare = viewToShare;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message first closes the progress dialog, so any result or dismiss request ends
		// the loading state.
		dismissProgress();
		switch (msg.what) {
		case MSG_SHOW_TOAST: {
			String text = String.valueOf(msg.obj);
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_SHARE_RESULT: {
			// arg1 is set by the callbacks: 1 by onComplete, 2 by onError and 3 by onCancel.
			switch (msg.arg1) {
			case 1: // 完成
				dismissProgress();
				if (msg.obj instanceof Platform) {
				}
				Toast.makeText(context,
						context.getString(AppResources.StringRes.share_completed),
						Toast.LENGTH_SHORT).show();
				// Success and cancel close the page. The failure branch below does not call
				// finish, so after an error the page stays open.
				finish();
				break;
			case 2: // 失败
			{

				dismissProgress();
				// The network check is made first: with no connection, the network error message
				// is shown whatever the failure was.
				if (!isNetworkAvailable()) {
					Toast.makeText(context,
							context.getString(AppResources.StringRes.network_error),
							Toast.LENGTH_SHORT).show();
				} else {
					// msg.obj is the Throwable from onError. Its simple class name selects a Toast
					// for a missing or unsupported Wechat client, a missing QQ client, or a
					// generic failure.
					String expName = msg.obj.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(expName)
							|| "WechatTimelineNotSupportedException"
									.equals(expName)
							|| "WechatFavoriteNotSupportedException"
									.equals(expName)) {
						Toast.makeText(
								context,
								context.getString(AppResources.StringRes.wechat_client_inavailable),
								Toast.LENGTH_SHORT).show();
					} else {
						if ("QQClientNotExistException".equals(expName)) {
							Toast.makeText(
									context,
									context.getString(AppResources.StringRes.qq_client_inavailable),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context,
									context.getString(AppResources.StringRes.share_failed),
									Toast.LENGTH_SHORT).show();
						}

					}
				}

			}
				break;
			case 3: // 取消
				dismissProgress();
				Toast.makeText(context,
						context.getString(AppResources.StringRes.share_canceled),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			
			
		}
			break;
		case MSG_SHARE_CANCEL:
			dismissProgress();
			Toast.makeText(context,
					context.getString(AppResources.StringRes.share_canceled),
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case MSG_DISMISS_PROGRESS:
			dismissProgress();
			break;
		}
		return false;
	}

	private void initAnimations() {
		// Both slides move only along Y, measured in the panel's own height. The enter animation
		// goes from 1.0 (one height below) to 0 and the exit animation the reverse, each over 200
		// ms.
		enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0);
		enterAnimation.setDuration(200);

		exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
		exitAnimation.setDuration(200);

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(200);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(200);
	}

	@Override
	public void onClick(View v) {
		// The cancel button and the background both count as a user cancel and start the animated
		// close.
		if (v.getId() == AppResources.IdRes.share_cancelBtn
				|| v.getId() == AppResources.IdRes.main_layout) {
			cancelledByUser = true;
			onFinish();
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// The callbacks do no UI work themselves. They post a MSG_SHARE_RESULT message through
		// UIHandler, and handleMessage shows the Toast and finishes the page.
		Message msg = new Message();
		msg.what = MSG_SHARE_RESULT;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		Log.e("ljq", "onComplete");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_SHARE_RESULT;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		Log.e("ljq", "onError" + t.getMessage());
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_SHARE_RESULT;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
		Log.e("ljq", "onCancel");
	}

	/**
	 * Entry point for a single platform; it wraps the pair in a one-entry map.
	 */
	public void shareToPlatform(Platform platform,
			HashMap<String, Object> shareParams) {
		HashMap<Platform, HashMap<String, Object>> params = new HashMap<Platform, HashMap<String, Object>>();
		params.put(platform, shareParams);
		dispatchShare(params);
	}

	public void dispatchShare(
			HashMap<Platform, HashMap<String, Object>> shareParams) {
		// Each entry gets its own SSO setting, share type, progress dialog and ShareTask, so a map
		// with several platforms starts several tasks.
		for (Map.Entry<Platform, HashMap<String, Object>> entry : shareParams
				.entrySet()) {
			Platform platform = entry.getKey();
			platform.SSOSetting(ssoEnabled);

			HashMap<String, Object> params = entry.getValue();
			// The share type is chosen in this order: an existing local image file, then a live
			// bitmap under viewToShare, then imageUrl. A .gif file or image url gives SHARE_EMOJI,
			// a non-empty url turns an image into SHARE_WEBPAGE, and no image at all gives
			// SHARE_TEXT. For example, with no file, no bitmap, an imageUrl ending in .png and a
			// non-empty url, the result is SHARE_WEBPAGE.
			int shareTypeImage = Platform.SHARE_IMAGE;
			String imagePath = (String) params.get("imagePath");
			// A path whose file does not exist is treated as absent.
			if (imagePath == null || !new File(imagePath).exists()) {
				Bitmap viewToShare = (Bitmap) params.get("viewToShare");
				if (viewToShare == null || viewToShare.isRecycled()) {
					Object imageUrl = params.get("imageUrl");
					if (imageUrl == null || TextUtils.isEmpty(String.valueOf(imageUrl))) {
						shareTypeImage = Platform.SHARE_TEXT;
					} else if (String.valueOf(imageUrl).endsWith(".gif")) {
						shareTypeImage = Platform.SHARE_EMOJI;
					} else {
						if (params.containsKey("url")) {
							Object object = params.get("url");
							if (object != null
									&& !TextUtils.isEmpty(object
											.toString())
									) {
								shareTypeImage = Platform.SHARE_WEBPAGE;
							}
						}
					}
				} else {
					if (params.containsKey("url")) {
						Object object = params.get("url");
						if (object != null
								&& !TextUtils.isEmpty(object
										.toString())
								) {
							shareTypeImage = Platform.SHARE_WEBPAGE;
						}
					}

				}
			} else {
				if (imagePath.endsWith(".gif")) {
					shareTypeImage = Platform.SHARE_EMOJI;
				} else {
					if (params.containsKey("url")
							&& params.get("url") != null
							&& !TextUtils.isEmpty(params.get("url")
									.toString())) {
						shareTypeImage = Platform.SHARE_WEBPAGE;
					}
				}

			}

			// Written into the caller's map itself, so the entry passed in now carries shareType.
			params.put("shareType", shareTypeImage);

			showProgress();
			platform.setPlatformActionListener(platformListener);
			ShareTask task = new ShareTask();
			if (customizer != null)
				task.setCustomizer(customizer);
			// The text is replaced only for the two weibo platforms and only when text was
			// supplied. In that case the new text comes from buildShareText's title, digest and
			// url, and the original text is dropped.
			if (params.containsKey("text")) {
				if (platform.getName().equals("SinaWeibo")
						|| platform.getName().equals("TencentWeibo")) {
					params.put("text", buildShareText(params));
				} 
			}

			task.share(platform, params);
		}
	}

	/**
	 * Builds "#label#", then the title followed by "----" (or a space when there is no title),
	 * then the HTML-stripped digest plus two spaces (or a space), and caps the result. With a url,
	 * the budget is 120 minus the url length. For a 30-character url, maxLength is 90, so a
	 * 100-character prefix becomes its first 90 characters plus "..." plus the url. A shorter
	 * prefix gets the url appended directly. A url of 120 or more characters leaves maxLength 0,
	 * giving only "..." plus the url. Without a url, the prefix is cut to 120 characters.
	 */
	private String buildShareText(HashMap<String, Object> params) {
		StringBuilder shareConentBuilder = new StringBuilder(
				"#"
						+ context.getString(AppResources.StringRes.tigerGameShareLabel)
						+ "#");
		shareConentBuilder
				.append(params.get("title") == null ? " " : (params
						.get("title") + "----"))
				.append(params.get("digest") == null ? " " : (stripHtml(""
						+ params.get("digest"))) + "  ");
		Log.d("shareContent", "WEIBO_Default_max_length=" + WEIBO_MAX_LENGTH);
		String shareContent = null;
		if (params.get("url") != null) {
			int maxLength = Math.max(0, WEIBO_MAX_LENGTH
					- ("" + params.get("url")).length());
			Log.d("shareContent", "maxLength=" + maxLength
					+ "/  shareCOntentBuilder.length()="
					+ shareConentBuilder.length());
			if (shareConentBuilder.length() > maxLength) {
				shareContent = shareConentBuilder.substring(0, maxLength)
						+ "..." + params.get("url");
			} else {
				shareContent = shareConentBuilder.append(params.get("url"))
						.toString();
			}
		} else {
			if (shareConentBuilder.length() > WEIBO_MAX_LENGTH) {
				shareContent = shareConentBuilder.substring(0,
						WEIBO_MAX_LENGTH);
			} else {
				shareContent = shareConentBuilder.toString();
			}
		}
		return shareContent;
	}

	public void showProgress() {
		// Created once against the hosting activity and reused for later shares.
		if (progressDialog == null) {
			progressDialog = new ShareCustomeProgressDialog(activity);
			progressDialog
					.setMessage(context.getString(AppResources.StringRes.loading_operating));
		}
		progressDialog.show();
	}

	public void dismissProgress() {
		// Does nothing when no dialog exists, when it is hidden, or when the page has no activity.
		if (progressDialog != null && progressDialog.isShowing() && activity != null)
			progressDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the progress dialog 50 ms after pausing by posting MSG_DISMISS_PROGRESS to
		// handleMessage.
		UIHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 50, this);
		Log.e("ljq", "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("ljq", "onDestroy");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("ljq", "onResume");
	}
	/**
	 * Removes entities of 1–10 letters, then tags, then any leftover '(', ')', '/', '<', '>'
	 * characters. For example, "<b>A&amp;B</b> (x)" becomes "AB x". Null or whitespace-only input
	 * returns "".
	 */
	public static String stripHtml(String content) {
		if (content == null || content.trim().equals(""))
			return "";
		// 去掉其它的<>之间的东西
		String cleans = content.replaceAll("\\&[a-zA-Z]{1,10};", "")
				.replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
		return cleans;
	}

	/**
	 * A null platform array from the SDK gives an empty list; the result is a new ArrayList the
	 * caller may change.
	 */
	public static ArrayList<Platform> listPlatforms() {
		Platform[] platforms = ShareSDK.getPlatformList();
		if (platforms == null) {
			platforms = new Platform[0];
		}
		return new ArrayList<Platform>(Arrays.asList(platforms));
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		boolean back = true;
		// Back counts as a user cancel and is always reported as handled; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelledByUser = true;
			onFinish();
		} else {
			back = super.onKeyEvent(keyCode, event);
		}

		return back;
	}

	@Override
	public boolean onFinish() {
		dismissProgress();
		boolean back = false;
		if (finishing) {
			back = super.onFinish();
		} else {
			if (exitAnimation == null) {
				finishing = true;
				superFinish();
				back = super.onFinish();
			} else {
				finishing = true;
				exitAnimation.setAnimationListener(new ExitAnimationListener(
						this));
				if (rootLayout != null) {
					// Child 0 fades out while the panel at index 1 slides down.
					rootLayout.getChildAt(0).clearAnimation();
					rootLayout.getChildAt(0).startAnimation(fadeOutAnimation);
					rootLayout.getChildAt(1).clearAnimation();
					rootLayout.getChildAt(1).startAnimation(exitAnimation);

				}
				back = super.onFinish();
			}
		}

		return back;
	}

	public int getNetworkType() {
		// Checks Wi-Fi, then mobile, then Ethernet, and returns the first connected type, or -1
		// when none is connected.
		int netType = -1;
		ConnectivityManager connectivity = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo ethernetNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		if (netWorkInfo != null && netWorkInfo.isConnected()) {
			netType = ConnectivityManager.TYPE_WIFI;
		} else if (mobileNetworkInfo != null
				&& mobileNetworkInfo.isConnected()) {
			netType = ConnectivityManager.TYPE_MOBILE;
		}else if (ethernetNetworkInfo != null
				&& ethernetNetworkInfo.isConnected()) {
			netType = ConnectivityManager.TYPE_ETHERNET;
		}
		return netType;

	}

	public boolean isNetworkAvailable() {
		// Only the -1 result from getNetworkType counts as unavailable.
		boolean avail = true;
		int networkyType = getNetworkType();

		if (networkyType == -1) {
			avail = false;
		}

		return avail;
	}

	/**
	 * Calls FakeActivity.finish directly; onFinish uses this when there is no exit animation to
	 * wait for.
	 */
	private void superFinish() {
		super.finish();
	}

}
