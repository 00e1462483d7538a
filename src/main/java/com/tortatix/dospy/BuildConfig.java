package com.tortatix.dospy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tortatix.dospy";
    public static final String APP_NAME = "DOSPY";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String CHANNEL_KEY = "channel";
}
