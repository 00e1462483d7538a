/*
 * Builds the share sheet's platform buttons from ShareView.listPlatforms, skipping any platform
 * whose name is a key in the excluded map. The buttons are laid out in rows of four or in a single
 * row. Each button carries its Platform as a tag. A tap hands a copy of the params from setData to
 * the parent, so setData must run before any tap, and taps are ignored until setParent.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.utils.R;

import com.tortatix.sharewrapper.AppResources;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Platforms of the share sheet, those not excluded, as a grid of rows of four or as one row.
 * A tap shares the sheet's params to the tapped platform.
 */
public class ShareGridView extends LinearLayout implements View.OnClickListener {
	private static final int COLUMNS = 4;

	private final HashMap<String, String> excludedPlatforms;
	private HashMap<String, Object> shareParams;
	private ShareView parent;

	public ShareGridView(Context context, HashMap<String, String> excludedPlatforms) {
		super(context);
		this.excludedPlatforms = excludedPlatforms;
		setOrientation(VERTICAL);
	}

	public void setParent(ShareView parent) {
		this.parent = parent;
	}

	public void setData(HashMap<String, Object> shareParams, boolean useGridLayout) {
		this.shareParams = shareParams;
		removeAllViews();
		ArrayList<Platform> platforms = ShareView.listPlatforms();
		LinearLayout row = null;
		int count = 0;
		for (Platform platform : platforms) {
			if (excludedPlatforms != null && excludedPlatforms.containsKey(platform.getName())) {
				continue;
			}
			// A new row starts at the first item and, in grid mode, at every fourth: 6 platforms
			// give rows of 4 and 2, and the two items in the last row each take half its width.
			// Without grid mode all items share one row.
			if (row == null || (useGridLayout && count % COLUMNS == 0)) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			View item = View.inflate(getContext(), AppResources.LayoutRes.share_grid_item_layout, null);
			ImageView logo = (ImageView) item.findViewById(AppResources.IdRes.logo);
			// Logo and label are looked up by resource name. The logo stays empty when no positive
			// id is found, and in that case the label falls back to the raw platform name.
			int logoId = R.getBitmapRes(getContext(), "logo_" + platform.getName());
			if (logoId > 0) {
				logo.setImageBitmap(BitmapFactory.decodeResource(getResources(), logoId));
			}
			int labelId = R.getStringRes(getContext(), platform.getName());
			((TextView) item.findViewById(AppResources.IdRes.app_name))
					.setText(labelId > 0 ? getContext().getString(labelId) : platform.getName());
			item.setTag(platform);
			item.setOnClickListener(this);
			row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			count++;
		}
	}

	@Override
	public void onClick(View v) {
		if (parent != null && v.getTag() instanceof Platform) {
			// A fresh map per tap, so changes a share makes to the map itself do not reach later
			// taps.
			parent.shareToPlatform((Platform) v.getTag(), new HashMap<String, Object>(shareParams));
		}
	}
}
