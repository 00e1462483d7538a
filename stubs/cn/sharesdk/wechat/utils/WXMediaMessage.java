/* Stand-in for the WeChat SDK's WXMediaMessage as ShareSDK passes it on (not served here). */
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXMediaMessage {
	public IMediaObject mediaObject;

	/** The media part of a message. */
	public interface IMediaObject {
	}

	/** Reads a message from the extras WeChat sends ("_wxobject_type" 7 is an app-extend object). */
	static WXMediaMessage fromBundle(Bundle extras) {
		WXMediaMessage msg = new WXMediaMessage();
		if (extras != null && extras.getInt("_wxobject_type") == 7) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = extras.getString("_wxappextendobject_extInfo");
			msg.mediaObject = obj;
		}
		return msg;
	}
}
