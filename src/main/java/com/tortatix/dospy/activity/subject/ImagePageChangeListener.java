/*
 * Keeps the full-image screen's overlay in step with the pager. On each page selection it stores
 * the index in the activity, updates the position counter and shows either the loaded or the
 * pending view, according to that item's loaded flag.
 */
package com.tortatix.dospy.activity.subject;

import android.support.v4.view.ViewPager;
import android.view.View;

class ImagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final FullImageActivity activity;

    ImagePageChangeListener(FullImageActivity fullImageActivity)
    {
        super();
        activity = fullImageActivity;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        activity.currentIndex = position;
        // The counter is one-based, so position 2 of 5 items shows "3/5".
        activity.indexView.setText((1 + activity.currentIndex) + "/" + activity.items.size());
        boolean loaded = activity.items.get(activity.currentIndex).loaded;
        int loadedVisibility;
        // loadedView and pendingView always get opposite visibilities, so exactly one of them
        // shows.
        if(loaded)
        {
            loadedVisibility = View.VISIBLE;
        } else
        {
            loadedVisibility = View.GONE;
        }
        activity.loadedView.setVisibility(loadedVisibility);
        int pendingVisibility;
        if(loaded)
        {
            pendingVisibility = View.GONE;
        } else
        {
            pendingVisibility = View.VISIBLE;
        }
        activity.pendingView.setVisibility(pendingVisibility);
    }
}
