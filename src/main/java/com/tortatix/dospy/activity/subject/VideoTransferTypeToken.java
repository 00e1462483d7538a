/*
 * Gson TypeToken for CommonDataBean<VideoTransferBean>, subclassed so the generic argument
 * survives erasure; it keeps the CustomWebViewActivity that made it.
 */
package com.tortatix.dospy.activity.subject;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.VideoTransferBean;

@SuppressWarnings("serial")
class VideoTransferTypeToken extends TypeToken<CommonDataBean<VideoTransferBean>> {
	final CustomWebViewActivity activity;

	VideoTransferTypeToken(CustomWebViewActivity activity) {
		this.activity = activity;
	}
}
