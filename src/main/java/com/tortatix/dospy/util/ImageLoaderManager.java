package com.tortatix.dospy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tortatix.dospy.R;

/**
 * One Volley image loader for the whole app, with its own request queue and an in-memory bitmap
 * cache of an eighth of the heap.
 */
public final class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private final ImageLoader imageLoader;

    private ImageLoaderManager(Context context) {
        imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new BitmapCache());
    }

    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Shows the default avatar until the picture arrives, and keeps it when the load fails.
     */
    public static ImageLoader.ImageListener avatarListener(ImageView view) {
        return ImageLoader.getImageListener(view, R.drawable.default_avatar, R.drawable.default_avatar);
    }

    private static final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
