/*
 * Builds the share dialog and shows it at once. ShareLauncherBuilder fills a ShareParams object
 * from its constructor and chained setters. build() wraps that object in a ShareLauncher and
 * immediately calls applyParams, which copies each non-blank value into a ShareView (the one
 * supplied or a new one) and then calls showShareDialog. All setter calls have to come before
 * build(), because nothing reads the parameters afterwards. isBlank decides which string values
 * are skipped.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.tortatix.sharewrapper.AppResources;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;

/**
 * Share launcher that configures and shows the share dialog. The builder
 * sets the configuration parameters before anything is shown.
 */
public class ShareLauncher {
	
	/**
	 * The first two values are the exact names ShareView.dispatchShare checks when it rewrites
	 * text for the weibo platforms.
	 */
	public static final String PLATFORM_SINA_WEIBO = "SinaWeibo";
	public static final String PLATFORM_TENCENT_WEIBO = "TencentWeibo";
	public static final String PLATFORM_QZONE = "QZone";
	public static final String PLATFORM_WECHAT = "Wechat";
	public static final String PLATFORM_WECHAT_MOMENTS = "WechatMoments";
	public static final String PLATFORM_QQ = "QQ";

	private ShareParams params;
	private Context context;

	/**
	 * Instances made through ShareLauncherBuilder.build() have applyParams run right after
	 * construction.
	 */
	protected ShareLauncher(ShareParams params, Context context) {
		this.context = context;
		this.params = params;
	}

	private void applyParams() {

		ShareView shareView;

		// A ShareView supplied by the caller is reused; otherwise a new one is made from the
		// stored context.
		if (null == params || null == params.shareView) {
			shareView = new ShareView(context);
		} else {
			shareView = params.shareView;
		}
		if (params != null) {
			// A blank title falls back to the tigerGameShareLabel string, so the dialog gets a
			// title even when none was given.
			if (!isBlank(params.title)) {
				shareView.setTitle(params.title);
			} else {
				shareView.setTitle(context
						.getString(AppResources.StringRes.tigerGameShareLabel));
			}
			if (!isBlank(params.text)) {
				shareView.setText(params.text);
			} else {
				shareView.setText(params.text);
			}
			if (!isBlank(params.imageUrl)) {
				shareView.setImageUrl(params.imageUrl);
			}
			if (!isBlank(params.url)) {
				// The page url is also used as the title link.
				shareView.setUrl(params.url);
				shareView.setTitleUrl(params.url);
			}
			if (!isBlank(params.comment)) {
				shareView.setComment(params.comment);
			}

			if (!isBlank(params.site)) {
				shareView.setSite(params.site);
			}

			if (!isBlank(params.siteUrl)) {
				shareView.setSiteUrl(params.siteUrl);
			}
			// Zero means unset, so a coordinate of exactly 0 is not passed on.
			if (params.latitude != 0) {
				shareView.setLatitude(params.latitude);
			}
			if (params.longitude != 0) {
				shareView.setLongitude(params.longitude);
			}
			if (params.customizer != null) {
				shareView.setCustomizer(params.customizer);
			}
			if (params.listener != null) {
				shareView.setPlatformListener(params.listener);
			}
			if (params.excludedPlatforms != null
					&& params.excludedPlatforms.size() > 0) {
				// Exclusions have to reach the view before showShareDialog, because the platform
				// grid is given the exclusion set when the content view is built.
				for (int i = 0; i < params.excludedPlatforms.size(); i++) {
					shareView.excludePlatform(params.excludedPlatforms.get(i));
				}
			}
			// This runs inside build(), so building a launcher has the visible side effect of
			// opening the dialog.
			shareView.showShareDialog();
		}

	}

	/**
	 * Treats null, the empty string and the word null in any letter case as blank. For example
	 * "Null" returns true while " " returns false, since whitespace is not trimmed.
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isBlank(String value) {
		return null == value || "".equals(value)
				|| "NULL".equals(value.toUpperCase());
	}

	public static class ShareLauncherBuilder {
		final private ShareParams params;
		private Context context;

		/**
		 * Collects the four core values. Any of them may be null; blank ones are filtered out
		 * later in applyParams.
		 */
		public ShareLauncherBuilder(Context content, String url,
				String imageUrl, String text, String title) {
			this.context = content;
			params = new ShareParams();
			params.title = title;
			params.imageUrl = imageUrl;
			params.url = url;
			params.text = text;

		}

		public ShareLauncherBuilder setShareView(ShareView shareView) {
			this.params.shareView = shareView;
			return this;
		}

		public ShareLauncherBuilder setComment(String comment) {
			this.params.comment = comment;
			return this;
		}

		public ShareLauncherBuilder setSite(String site) {
			this.params.site = site;
			return this;
		}

		public ShareLauncherBuilder setSiteUrl(String siteUrl) {
			this.params.siteUrl = siteUrl;
			return this;
		}

		public ShareLauncherBuilder setExcludedPlatforms(
				ArrayList<String> excludedPlatforms) {
			this.params.excludedPlatforms = excludedPlatforms;
			return this;
		}

		public ShareLauncherBuilder setPriority(int ordinayID) {
			this.params.priority = ordinayID;
			return this;
		}

		public ShareLauncherBuilder setColumnCount(int columnCount) {
			this.params.columnCount = columnCount;
			return this;
		}

		public ShareLauncherBuilder setRowCount(int rowCount) {
			this.params.rowCount = rowCount;
			return this;
		}

		public ShareLauncherBuilder setCustomizer(ShareCustomizer customizer) {
			this.params.customizer = customizer;
			return this;
		}

		public ShareLauncherBuilder setListener(PlatformActionListener listener) {
			this.params.listener = listener;
			return this;
		}

		/**
		 * Creates the launcher and applies the parameters in one step, which shows the dialog.
		 * Builder calls made after this do not change the view already shown.
		 */
		public ShareLauncher build() {
			ShareLauncher launcher = createLauncher();
			launcher.applyParams();
			return launcher;
		}

		private ShareLauncher createLauncher() {
			return new ShareLauncher(params, context);
		}
	}

	/**
	 * Plain holder for everything the builder collects; applyParams reads it once.
	 */
	public static class ShareParams {

		public int priority;
		/** 列数 **/
		public int columnCount;
		/** 行数 **/
		public int rowCount;
		/** 分享的标题 */
		public String title;
		/** 分享的文本 */
		public String text;
		/** 图片网络地址 */
		public String imageUrl;
		/** 分享的网页地址 */
		public String url;
		/** 图片本地地址 */
		public String filePath;
		public String comment;
		/** Site 名称 */
		public String site;
		/** site过来的地址 */
		public String siteUrl;
		/** 纬度 */
		public float latitude;
		/** 经度 */
		public float longitude;
		/** 不显示的平台ID */
		public ArrayList<String> excludedPlatforms;
		public ShareCustomizer customizer;
		public PlatformActionListener listener;

		/** 分享的view */
		public ShareView shareView;

		public String label;
		public int shareMode;

		public View view;

	}
}
