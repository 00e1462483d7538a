/* Stand-in for ShareSDK's resource finder (not served here): a resource id by name, 0 if none. */
package cn.sharesdk.framework.utils;

import android.content.Context;

public class R {
	public static int getBitmapRes(Context context, String name) {
		return getRes(context, "drawable", name);
	}

	public static int getStringRes(Context context, String name) {
		return getRes(context, "string", name);
	}

	private static int getRes(Context context, String type, String name) {
		return context.getResources().getIdentifier(name.toLowerCase(), type, context.getPackageName());
	}
}
