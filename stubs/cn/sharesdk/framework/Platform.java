/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served here; no network). share() hands the
 * content to the platform's client app on this device (an ACTION_SEND intent to its package) and
 * reports onComplete. Without the client: Wechat and QQ fail with their "client not exist"
 * errors; the web platforms need an account authorized earlier (prefs "sharesdk_stand_in",
 * key "<name>_token"), else the authorization page is left and onCancel reports it; Weibo
 * rejects text over 140 characters, and empty content fails everywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_EMOJI = 9;
	static final int ACTION_AUTHORIZING = 1;
	static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final String clientPackage;
	private final boolean clientNeeded;
	private PlatformActionListener listener;

	protected Platform(Context context, String name, String clientPackage, boolean clientNeeded) {
		this.context = context;
		this.name = name;
		this.clientPackage = clientPackage;
		this.clientNeeded = clientNeeded;
	}

	public String getName() {
		return name;
	}

	/** true turns single sign-on through the client off, as in ShareSDK. */
	private boolean ssoDisabled;

	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		String text = sp.getString("text");
		boolean hasImage = !TextUtils.isEmpty(sp.getString("imageUrl")) || !TextUtils.isEmpty(sp.getString("imagePath"));
		boolean client = isInstalled(clientPackage) && !(ssoDisabled && !clientNeeded);
		if (TextUtils.isEmpty(text) && !hasImage && TextUtils.isEmpty(sp.getString("url"))) {
			error(new Throwable(name + ": nothing to share"));
		} else if (!client && clientNeeded) {
			error(name.startsWith("Wechat") ? new WechatClientNotExistException() : new QQClientNotExistException());
		} else if (!client && !context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE)
				.contains(name + "_token")) {
			if (listener != null) listener.onCancel(this, ACTION_AUTHORIZING);
		} else if (name.endsWith("Weibo") && text != null && text.length() > 140) {
			error(new Throwable(name + ": text longer than 140"));
		} else {
			HashMap<String, Object> res = new HashMap<String, Object>();
			if (client) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(clientPackage)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType(hasImage ? "image/*" : "text/plain");
				for (String key : new String[] { "title", "text", "url", "imageUrl", "imagePath" }) {
					intent.putExtra(key, sp.getString(key));
				}
				intent.putExtra("shareType", sp.getInt("shareType"));
				context.startActivity(intent);
				res.put("client", clientPackage);
			} else {
				res.put("id", Long.toString(System.currentTimeMillis()));
				res.put("text", text);
			}
			if (listener != null) listener.onComplete(this, ACTION_SHARE, res);
		}
	}

	private void error(Throwable t) {
		if (listener != null) listener.onError(this, ACTION_SHARE, t);
	}

	private boolean isInstalled(String pkg) {
		try {
			return pkg != null && context.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static class WechatClientNotExistException extends Throwable {
	}

	private static class QQClientNotExistException extends Throwable {
	}

	/** The share content, one map of ShareSDK's keys. */
	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = new HashMap<String, Object>(params);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		String getString(String key) {
			Object value = params.get(key);
			return value == null ? null : String.valueOf(value);
		}

		int getInt(String key) {
			Object value = params.get(key);
			return value instanceof Integer ? (Integer) value : 0;
		}
	}
}
