/*
 * Sets up the Universal Image Loader singleton with three loading threads and default display
 * options that show a placeholder picture and cache in memory and on disk. init must run once
 * before code elsewhere uses ImageLoader.getInstance() to display images. getDisplayOptions and
 * getAvatarOptions differ only in the placeholder drawable, and getNewsImageOptions returns the
 * general options.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tortatix.dospy.R;

/**
 * 图片加载的配置与显示选项
 */
public final class ImageOptions {

    private ImageOptions() {
    }

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(getDisplayOptions())
                .threadPoolSize(3)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getDisplayOptions() {
        // Each call builds a new options object.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getNewsImageOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getAvatarOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** 滑动时暂停加载图片 */
    public static void applyScrollListener(AbsListView listView) {
        // The two true arguments pause loading both while the list scrolls by touch and while it
        // flings; loading resumes when the list stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }
}
