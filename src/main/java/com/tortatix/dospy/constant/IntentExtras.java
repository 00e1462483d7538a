/*
 * Two intent extra key strings shared by code that builds or reads intents.
 */
package com.tortatix.dospy.constant;

public final class IntentExtras {

	public static final String FRAGMENT_CLAZZ_KEY = "fragmentClazz";
	public static final String SHOW_BOTTOM_KEY = "showBottom";
}
