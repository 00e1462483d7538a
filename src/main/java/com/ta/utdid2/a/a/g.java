/*
 * Commits a SharedPreferences editor through apply and ignores a null editor.
 */
package com.ta.utdid2.a.a;

import android.content.SharedPreferences;

public class g {
	public static void a(final SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.apply();
		}
	}
}
