/*
 * Forwards download progress for one pager position to the hosting FullImageActivity, logging
 * every update.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.syvetro.util.LogUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener
{
    final ImagePagerAdapter host;
    final int position;

    ImageProgressListener(ImagePagerAdapter host, int position)
    {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total)
    {
        LogUtils.e("Adapter", "[s][" + imageUri + "], [current][" + current + "], [total][" + total + "]");
        // Updates whose total is zero or negative are logged but not forwarded; 512 of 2048 is
        // passed with false, while the completion path passes true with 100 of 100.
        if (total > 0)
        {
            ((FullImageActivity) host.activity).updateProgress(position, false, current, total);
        }
    }
}
