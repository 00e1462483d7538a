/* Stand-in for the WeChat SDK's WXAppExtendObject (not served here): app data carried in a message. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
