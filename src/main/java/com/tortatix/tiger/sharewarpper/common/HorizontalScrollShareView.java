/*
 * Builds the share panel as a single horizontal row. addShareGrid inflates the bottom-aligned
 * content layout into the root, nests the scroll layout in it and hands the inner LinearLayout to
 * populatePlatforms. That method takes ShareSDK's platform list, drops those whose names appear in
 * excludedPlatforms and adds one item per remaining platform. Each item shows a logo and label
 * resolved from the platform's name and is tagged with its Platform for ShareItemClickListener.
 * The platforms field keeps the filtered list from the last build.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;

import com.tortatix.sharewrapper.AppResources;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类</br>
 * 功能描述：分享面板视图
 */
public class HorizontalScrollShareView extends ShareView {

	private static final int DEFAULT_DELAY = 1000;

	private Platform[] platforms;
	long timestamp;

	public HorizontalScrollShareView(Context context) {
		super(context);
	}

	/**
	 * 
	 * 方法
	 * <p>
	 * 功能描述：分享平台网格
	 * </p>
	 * 
	 * @param shareParamsMap
	 */
	@Override
	protected void addShareGrid(HashMap<String, Object> shareParamsMap) {
		// 分享列表view
		View shareLayout = View.inflate(context,
				AppResources.LayoutRes.share_content_layout, null);
		FrameLayout.LayoutParams shareLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		shareLayoutParams.gravity = Gravity.BOTTOM;
		shareLayout.setLayoutParams(shareLayoutParams);

		// Inserted as the second child of rootLayout, which must already hold at least one child
		// or addView throws.
		rootLayout.addView(shareLayout, 1);
		// 分享平台容器
		LinearLayout bottomLayout = (LinearLayout) shareLayout
				.findViewById(AppResources.IdRes.share_channal_layout);

		/**
		 * 横向滚动列表
		 */
		View scrollview = View.inflate(context,
				AppResources.LayoutRes.share_horizontal_scroll_layout, null);
		bottomLayout.addView(scrollview);

		LinearLayout scrollLayout = (LinearLayout) scrollview
				.findViewById(AppResources.IdRes.linear_scroll_layout);

		populatePlatforms(scrollLayout, shareParamsMap);
	}

	/**
	 * 
	 * 方法
	 * <p>
	 * 功能描述：列举所有支持分享的平台
	 * </p>
	 * 
	 * @param platformsLayout
	 * @param shareParamsMap
	 */
	private void populatePlatforms(LinearLayout platformsLayout,
			final HashMap<String, Object> shareParamsMap) {
		// A null list becomes empty, so no items are added.
		platforms = ShareSDK.getPlatformList();
		if (platforms == null) {
			platforms = new Platform[] {};
		}

		// 移除屏蔽的平台
		if (null != this.excludedPlatforms && this.excludedPlatforms.size() > 0) {
			ArrayList<Platform> shareList = new ArrayList<Platform>();
			for (Platform platform : platforms) {
				// Exclusion is by exact name. With five platforms and two excluded names that
				// match, the rebuilt array holds the other three in their original order.
				if (this.excludedPlatforms.containsKey(platform.getName())) {
					continue;
				} else {
					shareList.add(platform);
				}
			}
			// 重新构造platforms
			platforms = new Platform[shareList.size()];
			for (int i = 0; i < platforms.length; i += 1) {
				platforms[i] = shareList.get(i);
			}
		}

		// 分享平台
		if (platforms.length > 0) {
			platformsLayout.removeAllViews();

			for (int index = 0; index < platforms.length; index++) {
				final Platform pl = platforms[index];
				// 平台item
				View branchItem = View.inflate(
						context,
						AppResources.LayoutRes.share_grid_item_layout, null);
				ImageView logo = (ImageView) branchItem
						.findViewById(AppResources.IdRes.logo);
				logo.setImageBitmap(loadPlatformLogo(pl));

				TextView name = (TextView) branchItem
						.findViewById(AppResources.IdRes.app_name);
				name.setText(getPlatformLabel(pl));

				// The tag carries the Platform, and every item's listener shares the same
				// shareParamsMap.
				branchItem.setTag(pl);

				branchItem
						.setOnClickListener(new ShareItemClickListener(this,
								shareParamsMap));

				platformsLayout.addView(branchItem);
			}
		}

	}

	private Bitmap loadPlatformLogo(Platform plat) {
		Bitmap bitmap = null;
		if (plat == null) {
			return null;
		}

		if (plat.getName() != null) {
			String logoName = "logo_" + plat.getName();
			int logoId = R.getBitmapRes(getContext(), logoName);
			bitmap = BitmapFactory.decodeResource(context.getResources(), logoId);
		}
		return bitmap;
	}

	private String getPlatformLabel(Platform plat) {
		if (plat == null) {
			return "";
		}

		if (plat.getName() == null) {
			return "";
		} else {
			// A platform with a name but no matching string resource gets null, which a TextView
			// shows as empty text. A missing platform or name gets "".
			int sloganId = R.getStringRes(getContext(), plat.getName());
			if (sloganId > 0) {
				return getContext().getString(sloganId);
			}
			return null;
		}
	}
}
