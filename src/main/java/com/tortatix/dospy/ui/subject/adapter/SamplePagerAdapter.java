/*
 * Shows one zoomable photo page per image entry, loads each image from its path through the shared
 * image loader, and reports progress back to the owning full-image fragment. Each page is created
 * in instantiateItem, added to the container and returned as its own key. That lets
 * isViewFromObject compare by identity and lets destroyItem remove that same view. Progress
 * callbacks forward byte counts. On completion the matching list entry receives its bitmap and
 * disk-cache path before the fragment is told the download finished. A tap on any page finishes
 * the hosting activity.
 */
package com.tortatix.dospy.ui.subject.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvetro.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.ui.subject.FragmentFullImage;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SamplePagerAdapter extends PagerAdapter
{
    /**
     * 下载完毕
     */
    private static final int DOWNLOAD_FINISH = 100;

    /**
     * Stored as the base type but cast to FragmentFullImage in the callbacks; the constructor only
     * accepts that subclass, so those casts hold.
     */
    FragmentBase mFragment;
    /**
     * The caller's list itself is kept, not a copy, so writes made by the load callbacks are
     * visible to the code that passed it in.
     */
    List<FragmentFullImage.ImageInfo> mImageArray;
    Activity mActivity;

    private DisplayImageOptions mOptions;

    public SamplePagerAdapter(FragmentFullImage fragment, List<FragmentFullImage.ImageInfo> objects)
    {
        this.mFragment = fragment;
        // Read once at construction; if the fragment is not attached yet this is null, which is
        // why the tap handler checks it before finishing.
        this.mActivity = mFragment.getActivity();
        this.mImageArray = objects;

        // 图片显示属性
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false) // 不缓存到内存
                .delayBeforeLoading(1000) // 下载前的延迟时间
                .cacheOnDisk(true)// 缓存到sd卡
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型//
                .build();
    }

    @Override
    public int getCount()
    {
        // The count follows the list size at the moment the pager asks, so the list should only
        // change together with a notify call on this adapter.
        return mImageArray.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position)
    {
        // A new PhotoView is created for every page; nothing is recycled between positions.
        PhotoView view = new PhotoView(container.getContext());

        view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
        {
            @Override
            public void onViewTap(View view, float x, float y)
            {
                // Guards against the activity having been null when the adapter was built.
                if (mActivity != null)
                {
                    mActivity.finish();
                }
            }
        });

        // Now just add PhotoView to ViewPager and return it
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the display call is wrapped; an exception thrown synchronously is printed and the
        // page is still returned, left blank.
        try
        {
            // Every load uses mOptions from the constructor: a one-second wait before loading,
            // caching on disk but not in memory, and ARGB_8888 decoding.
            ImageLoader.getInstance().displayImage(mImageArray.get(position).imagePath,
                    view, mOptions, new ImageLoadingListener()
                    {

                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view)
                        {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason reason)
                        {
                            // The fragment receives the cause's text, or the localized failure
                            // string when the loader attached no cause.
                            LogUtils.e("Adapter", "[s]" + s + "[cause]"
                                    + reason.getCause());
                            ((FragmentFullImage) mFragment).updateViewFailedDownloading(
                                    reason.getCause() == null ?
                                            mActivity.getString(R.string.failed_to_load_image)
                                            : reason.getCause().toString()
                            );
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap)
                        {
                            // Looks up the file the loader stored for this URI on disk, so its
                            // absolute path can be kept on the entry for later reuse.
                            File catchFile = ImageLoader.getInstance().getDiskCache().get(s);
                            // position is the page index captured when this page was created, so
                            // these writes target the entry this page displays.
                            mImageArray.get(position).isDownloaded = true;
                            mImageArray.get(position).bitmap = bitmap;
                            mImageArray.get(position).pathInCache = catchFile.getAbsolutePath();
                            ((FragmentFullImage) mFragment).updateViewByDownloading(
                                    position, true, DOWNLOAD_FINISH, DOWNLOAD_FINISH
                            );
                            LogUtils.e("Adapter", "[s][" + s + "], [bitmap]["
                                    + bitmap + "], [path]["
                                    + catchFile.getAbsolutePath() + "]");
                        }
                    }, new ImageLoadingProgressListener()
                    {
                        @Override
                        public void onProgressUpdate(String s, View view, int current,
                                                     int total)
                        {
                            LogUtils.e("Adapter", "[s][" + s + "], [current]["
                                    + current + "], [total]["
                                    + total + "]");
                            // Updates are forwarded only once a positive total is known, so the
                            // fragment never receives a zero total.
                            if (total > 0)
                            {
                                ((FragmentFullImage) mFragment).updateViewByDownloading
                                        (position, false, current, total);
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the PhotoView that instantiateItem returned and added for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Pages are their own keys, so identity comparison is enough.
        return view == object;
    }

}
