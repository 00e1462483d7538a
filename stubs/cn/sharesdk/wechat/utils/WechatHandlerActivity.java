/*
 * Stand-in for ShareSDK's WechatHandlerActivity (not served here): the activity WeChat starts.
 * Extra "_wxapi_command_type" 3 is a get-message request, 4 a show-message request; either is
 * handed on with its message, then the page closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
		if (type == 3) {
			onGetMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		} else if (type == 4) {
			onShowMessageFromWXReq(WXMediaMessage.fromBundle(extras));
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
