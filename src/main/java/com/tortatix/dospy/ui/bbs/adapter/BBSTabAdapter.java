/*
 * Pages one fragment per BBSTabData entry, taking each page's fragment and title from the tab at
 * that position; the page count is the list size, or 0 when the list is null.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortatix.dospy.ui.bbs.vo.BBSTabData;

import java.util.List;

public class BBSTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<BBSTabData> tabs;

    public BBSTabAdapter(FragmentManager fm, Context context, List<BBSTabData> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", tabs.get(position));
        // The tab's own fragment instance is returned, so each tab owns the fragment shown for its
        // page.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return (tabs == null) ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
