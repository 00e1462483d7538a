package com.tortatix.dospy.ui.news;

import android.support.v4.view.ViewPager;

import com.tortatix.dospy.ui.news.bean.NewsItemBean;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentCoreNewsList list;

    TopicPageChangeListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        list.mCurrentIndex = position;
        list.updateIndicator(position % list.mTopicNewsList.size());
        NewsItemBean newsItemBean = list.mTopicNewsList.get(position % list.mTopicNewsList.size());
        list.mTopicTitleTv.setText(newsItemBean.getTitle().toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state)
        {
            case ViewPager.SCROLL_STATE_IDLE:
                list.mAutoScrollHandler.scheduleNext(5000);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                list.mAutoScrollHandler.scheduleNext(5000 * 100);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                list.mAutoScrollHandler.scheduleNext(5000 * 100);
                break;
            default:
                break;
        }
    }
}
