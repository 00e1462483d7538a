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
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    /**
     * Pages are selected and views updated before page info is read from the fragment at arg0.
     * currentPosition changes last, so these calls still see the old page.
     */
    @Override
    public void onPageSelected(int arg0)
    {
        activity.selectPage(arg0);
        activity.updateViews();
        activity.updatePageInfo(((SubjectListFragment) activity.fragments.get(arg0)).getTotalPage(), ((SubjectListFragment) activity.fragments.get(arg0)).getCurrentPage());
        activity.currentPosition = arg0;
    }
}
