package com.tortatix.tiger.sharewarpper.common;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * One share to one platform: the params map becomes the SDK's share params, the customizer may
 * change them for that platform, then the platform shares and reports to its listener.
 */
class ShareTask {
	private ShareCustomizer customizer;

	public void setCustomizer(ShareCustomizer customizer) {
		this.customizer = customizer;
	}

	public void share(Platform platform, HashMap<String, Object> params) {
		Platform.ShareParams shareParams = new Platform.ShareParams(params);
		if (customizer != null) {
			customizer.customize(platform, shareParams);
		}
		platform.share(shareParams);
	}
}
