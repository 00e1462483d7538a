package cn.sharesdk.wechat.utils;

/** Stand-in for the WeChat SDK's WXAppExtendObject (not served here): app data carried in a message. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
