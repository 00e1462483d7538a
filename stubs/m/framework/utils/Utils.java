/* Stand-in for ShareSDK's m.framework Utils (not served here): dip to pixels. */
package m.framework.utils;

import android.content.Context;

public class Utils {
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
