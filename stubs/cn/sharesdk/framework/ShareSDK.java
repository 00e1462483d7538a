/*
 * Stand-in for ShareSDK's entry class (ShareSDK is not served here). initSDK keeps the
 * application context; getPlatformList gives the configured platforms, or null before initSDK.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {
	private static Context context;

	public static synchronized void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static synchronized Platform[] getPlatformList() {
		if (context == null) {
			return null;
		}
		return new Platform[] { new SinaWeibo(context), new TencentWeibo(context),
				new Platform(context, "QZone", "com.tencent.mobileqq", false),
				new Platform(context, "Wechat", "com.tencent.mm", true),
				new Platform(context, "WechatMoments", "com.tencent.mm", true), new QQ(context) };
	}
}
