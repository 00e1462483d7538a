/*
 * Receives callbacks from WeChat through the ShareSDK handler base class. A request for the app's
 * content opens the app's own launch activity, and a request to show a message toasts the
 * message's extension text.
 */
package com.tortatix.dospy.wxapi;

import android.content.Intent;
import android.view.KeyEvent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		startActivity(intent);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {

		// Only app-extension media carries extInfo, so other media or missing media is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			ToastManager.getInstance(this).showSystem(obj.extInfo, false);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Logger.info("dev", "WXEntryActivity KEYCODE_BACK");
			break;

		default:
			break;
		}
		// Back is only logged, and the superclass still handles every key.
		return super.onKeyDown(keyCode, event);
	}

}
