/*
 * Supplies the full-image pager with one zoomable PhotoView per image item, created on demand and
 * filled from the item's URL by Universal Image Loader. Taps go to PhotoTapListener, and load
 * results and progress are reported per position. The view itself is the page key, which is why
 * isViewFromObject compares identity and destroyItem removes the object directly.
 */
package com.tortatix.dospy.activity.subject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter
{
    private static final int CACHE_SIZE = 100;
    Activity activity;
    List<FullImageActivity.ImageItem> items;
    private DisplayImageOptions displayOptions;

    public Object instantiateItem(ViewGroup viewGroup, int i)
    {
        return createItemView(viewGroup, i);
    }

    public ImagePagerAdapter(Activity activity1, List<FullImageActivity.ImageItem> list)
    {
        activity = null;
        items = null;
        // Images are cached on disk but not in memory, loading waits one second, EXIF orientation
        // is applied and bitmaps use ARGB_8888.
        displayOptions = (new DisplayImageOptions.Builder()).cacheInMemory(false).delayBeforeLoading(1000).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        activity = activity1;
        items = list;
    }

    public int getCount()
    {
        return items.size();
    }

    public View createItemView(ViewGroup viewGroup, int i)
    {
        PhotoView photoView = new PhotoView(viewGroup.getContext());
        photoView.setOnViewTapListener(new PhotoTapListener(this));
        // The pager expects instantiateItem to attach the page to the container itself, so the
        // view is added before loading starts.
        viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try
        {
            // An exception while starting the load is only printed; the empty view is still
            // returned so the pager keeps a page for this position.
            ImageLoader.getInstance().displayImage(items.get(i).imageUrl, photoView, displayOptions, new FullImageLoadListener(this, i), new ImageProgressListener(this, i));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return photoView;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj)
    {
        viewGroup.removeView((View)obj);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

}
