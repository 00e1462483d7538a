/*
 * Hook that lets callers change a platform's share parameters before sending.
 */
package com.tortatix.tiger.sharewarpper.common;

import cn.sharesdk.framework.Platform;

/** 自定义分享参数 **/
public interface ShareCustomizer {
	void customize(Platform platform, Platform.ShareParams shareParams);
}
