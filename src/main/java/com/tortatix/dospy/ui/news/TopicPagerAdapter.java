/*
 * Feeds the slideshow ViewPager a page count of 1000 times the number of topics. It maps every
 * virtual position back onto the fragment's prebuilt mViewPagerItems by modulo, so the same few
 * image views repeat.
 */
package com.tortatix.dospy.ui.news;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dospy.util.Logger;

class TopicPagerAdapter extends PagerAdapter {
    final FragmentCoreNewsList fragment;

    TopicPagerAdapter(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // With 5 topics this reports 5000 pages; initTopicViews starts at page 1250, leaving room
        // to swipe in both directions.
        return fragment.mTopicNewsList.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only logs; the page view stays in the container for reuse.
        Logger.debug(fragment.TAG, "destroyItem container:" + container + "  position:" + position + "  object:" + object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug(fragment.TAG, "instantiateItem container:" + container + "  position:" + position);
        try{
            // addView throws when the reused ImageView is still attached from an earlier position,
            // since destroyItem never removes it. The exception is printed and the view is still
            // returned.
            container.addView(fragment.mViewPagerItems[position % fragment.mViewPagerItems.length]);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return fragment.mViewPagerItems[position % fragment.mViewPagerItems.length];
    }
}
