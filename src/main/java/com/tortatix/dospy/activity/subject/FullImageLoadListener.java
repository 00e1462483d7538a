/*
 * Receives image loader callbacks for one page of an ImagePagerAdapter, identified by position. On
 * failure it logs the cause and asks the hosting FullImageActivity to show an error message. On
 * success it stores the bitmap and its disk cache file path in the adapter's item at that
 * position, marks the item loaded, then reports progress as 100 of 100. Start and cancel callbacks
 * are ignored.
 */
package com.tortatix.dospy.activity.subject;

import android.graphics.Bitmap;
import android.view.View;

import com.syvetro.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tortatix.dospy.R;

import java.io.File;

class FullImageLoadListener implements ImageLoadingListener
{
    final ImagePagerAdapter host;
    final int position;

    FullImageLoadListener(ImagePagerAdapter host, int position)
    {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    /**
     * host.activity must be a FullImageActivity, or the casts in both callbacks throw
     * ClassCastException.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // If failReason.getCause() is null, the generic failed_to_load_image text is shown instead of its
        // string form.
        LogUtils.e("Adapter", "[s]" + imageUri + "[cause]" + failReason.getCause());
        ((FullImageActivity) host.activity).showLoadFailed(
            (failReason.getCause() == null) ? host.activity.getString(R.string.failed_to_load_image) : failReason.getCause().toString()
        );
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        // If the disk cache returns null for this URI, getAbsolutePath below throws a
        // NullPointerException.
        File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);


        // position must be a valid index into host.items, otherwise get throws.
        host.items.get(position).loaded = true;
        host.items.get(position).bitmap = bitmap;
        host.items.get(position).path = imageFile.getAbsolutePath();
        ((FullImageActivity) host.activity).updateProgress(position, true, 100, 100);

        LogUtils.e("Adapter", "[s][" + imageUri + "], [bitmap][" + bitmap + "], [path][" + imageFile.getAbsolutePath() + "]");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
}
