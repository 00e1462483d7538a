package com.tortatix.dospy.ui.news;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dospy.util.Logger;

class TopicPagerAdapter extends PagerAdapter {
    final FragmentCoreNewsList list;

    TopicPagerAdapter(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.mTopicNewsList.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug(list.TAG, "destroyItem container:" + container + "  position:" + position + "  object:" + object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug(list.TAG, "instantiateItem container:" + container + "  position:" + position);
        try{
            container.addView(list.mViewPagerItems[position % list.mViewPagerItems.length]);
        }catch(Exception e) {
            e.printStackTrace();
        }
        return list.mViewPagerItems[position % list.mViewPagerItems.length];
    }
}
