/* Stand-in for ShareSDK's UIHandler (not served here): runs a callback's handleMessage on the main thread. */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {
	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return sendMessageDelayed(msg, 0, callback);
	}

	public static boolean sendEmptyMessageDelayed(int what, long delay, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		return sendMessageDelayed(msg, delay, callback);
	}

	private static boolean sendMessageDelayed(final Message msg, long delay, final Handler.Callback callback) {
		return new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		}, delay);
	}
}
