/*
 * Pager adapter that builds one fragment per DefaultTabData, naming the fragment class by its
 * string. The tab travels in the arguments under "data", which DefaultListFragment reads back. The
 * list reference passed in is stored as is, so tabs the caller adds later show after
 * notifyDataSetChanged.
 */
package com.tortatix.dospy.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DefaultTabAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<DefaultTabData> tabs;

    public DefaultTabAdapter(FragmentManager fm, Context context, List<DefaultTabData> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", tabs.get(position));
        // Fragment.instantiate needs className to name a Fragment subclass with a public
        // no-argument constructor.
        return android.support.v4.app.Fragment.instantiate(context, tabs.get(position).className, bundle);
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
