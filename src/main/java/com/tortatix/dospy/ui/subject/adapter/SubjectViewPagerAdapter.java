/*
 * Supplies the forum's tab pages to a ViewPager. Each page is the fragment at the same index in
 * the list passed to the constructor, and the page count is the list size.
 */
package com.tortatix.dospy.ui.subject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortatix.dospy.ui.subject.FragmentSubjectList;

import java.util.ArrayList;

/**
 * 版块帖子列表的四个标签页, 页面直接取自传入的列表
 */
public class SubjectViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<FragmentSubjectList> fragments;

    public SubjectViewPagerAdapter(FragmentManager supportFragmentManager,
            ArrayList<FragmentSubjectList> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count follows the list's size, so adding or removing list entries changes the number
        // of tabs.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The existing instance is returned rather than a new one.
        return fragments.get(position);
    }
}
