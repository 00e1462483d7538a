/*
 * Closes the full-image activity when the user taps a photo, using the activity held by the
 * adapter; with no activity the tap is ignored.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener
{

    final ImagePagerAdapter adapter;

     PhotoTapListener(ImagePagerAdapter imagePagerAdapter)
    {
        super();
        adapter = imagePagerAdapter;
    }

    @Override
    public void onViewTap(View view, float x, float y)
    {
        if(adapter.activity != null)
        {
            adapter.activity.finish();
        }
    }
}
