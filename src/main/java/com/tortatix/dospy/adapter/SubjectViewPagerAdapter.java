/*
 * Serves a prebuilt list of SubjectListFragment pages to a ViewPager; the page count and the pages
 * come straight from the list passed in. As a state adapter, it may destroy off-screen pages and
 * save their state, while getItem still returns the same list instances.
 */
package com.tortatix.dospy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortatix.dospy.activity.subject.SubjectListFragment;

import java.util.ArrayList;

public class SubjectViewPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ViewPagerAdapter";

    ArrayList<SubjectListFragment> fragments;

    public SubjectViewPagerAdapter(FragmentManager supportFragmentManager,
            ArrayList<SubjectListFragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
