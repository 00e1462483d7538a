package com.tortatix.dospy.activity.subject;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final FullImageActivity activity;

    ImagePageChangeListener(FullImageActivity fullimageactivity)
    {
        super();
        activity = fullimageactivity;
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int position)
    {
        activity.currentIndex = position;
        activity.indexView.setText((1 + activity.currentIndex) + "/" + activity.items.size());
        boolean loaded = ((FullImageActivity.ImageItem)activity.items.get(activity.currentIndex)).loaded;
        byte loadedVisibility;
        if(loaded)
        {
            loadedVisibility = 0;
        } else
        {
            loadedVisibility = 8;
        }
        activity.loadedView.setVisibility(loadedVisibility);
        byte pendingVisibility;
        if(loaded)
        {
            pendingVisibility = 8;
        } else
        {
            pendingVisibility = 0;
        }
        activity.pendingView.setVisibility(pendingVisibility);
    }
}
