/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively, and also drops the image loader's memory cache. getCacheSize sums both trees and
 * picks B, KB or MB, with two decimals for KB and MB.
 */
package com.tortatix.dospy.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * 缓存(图片、网页、请求)的大小与清除: 应用的内部与外部缓存目录
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static String getCacheSize(Context context) throws Exception {
        // getExternalCacheDir can be null when external storage is not available; sizeOf counts
        // null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearCache(Context context) {
        // The loader's memory cache is only cleared after the loader has been initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a directory it cannot read, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before they are deleted, because File.delete does not remove a
            // non-empty directory; the cache directories themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }
}
