/*
 * App-wide constants; the cache path is built once, from the external storage root, when the class
 * first loads.
 */
package com.tortatix.dospy.util;

import android.os.Environment;

/**
 * 全局常量
 */
public final class Constants {
    /** 拍照与裁剪的临时图片目录, 文件名在其后拼接 */
    public static final String CACHE_PATH_PREFIX = Environment.getExternalStorageDirectory().getPath() + "/dospy/cache/";

    private Constants() {
    }
}
