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

    public void onPageSelected(int i)
    {
        activity.currentIndex = i;
        activity.indexView.setText((1 + activity.currentIndex) + "/" + activity.items.size());
        boolean flag = ((FullImageActivity.ImageItem)activity.items.get(activity.currentIndex)).loaded;
        byte byte0;
        if(flag)
        {
            byte0 = 0;
        } else
        {
            byte0 = 8;
        }
        activity.loadedView.setVisibility(byte0);
        byte byte1;
        if(flag)
        {
            byte1 = 8;
        } else
        {
            byte1 = 0;
        }
        activity.pendingView.setVisibility(byte1);
    }
}
