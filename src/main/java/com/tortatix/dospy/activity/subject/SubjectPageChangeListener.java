package com.tortatix.dospy.activity.subject;

import android.support.v4.view.ViewPager;

class SubjectPageChangeListener implements ViewPager.OnPageChangeListener
{
    final SubjectActivity activity;

    SubjectPageChangeListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Pages are selected and views updated before page info is read from the fragment at position.
     * currentPosition changes last, so these calls still see the old page.
     */
    @Override
    public void onPageSelected(int position)
    {
        activity.selectPage(position);
        activity.updateViews();
        activity.updatePageInfo(((SubjectListFragment) activity.fragments.get(position)).getTotalPage(), ((SubjectListFragment) activity.fragments.get(position)).getCurrentPage());
        activity.currentPosition = position;
    }
}
