/*
 * Keeps the slideshow state in step with the ViewPager. Each selected page updates the shared
 * mCurrentIndex, the indicator dots and the title text, and each scroll state change reschedules
 * the auto-scroll timer.
 */
package com.tortatix.dospy.ui.news;

import android.support.v4.view.ViewPager;

import com.tortatix.dospy.ui.news.bean.NewsItemBean;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final FragmentCoreNewsList fragment;

    TopicPageChangeListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.mCurrentIndex = position;
        // Positions are virtual, so the topic count modulo picks the real item; with 3 topics,
        // position 1502 selects item 2.
        fragment.updateIndicator(position % fragment.mTopicNewsList.size());
        NewsItemBean newsItemBean = fragment.mTopicNewsList.get(position % fragment.mTopicNewsList.size());
        fragment.mTopicTitleTv.setText(newsItemBean.getTitle().toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Going idle restores the 5-second auto-advance. Dragging or settling pushes the next step
        // out to 500000 ms, so the timer does not move the page during a gesture.
        switch (state)
        {
            case ViewPager.SCROLL_STATE_IDLE:
                fragment.mAutoScrollHandler.scheduleNext(5000);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                fragment.mAutoScrollHandler.scheduleNext(5000 * 100);
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                fragment.mAutoScrollHandler.scheduleNext(5000 * 100);
                break;
            default:
                break;
        }
    }
}
