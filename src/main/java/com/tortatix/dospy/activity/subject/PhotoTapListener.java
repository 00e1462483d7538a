package com.tortatix.dospy.activity.subject;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener
{

    final ImagePagerAdapter adapter;

     PhotoTapListener(ImagePagerAdapter imagepageradapter)
    {
        super();
        adapter = imagepageradapter;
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
