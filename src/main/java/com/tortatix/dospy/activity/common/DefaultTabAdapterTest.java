/*
 * Fixed five-page pager adapter. Each page is a new FragmentCoreLive with no arguments, and the
 * titles are the position numbers "0" to "4".
 */
package com.tortatix.dospy.activity.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortatix.dospy.ui.live.FragmentCoreLive;

public class DefaultTabAdapterTest extends FragmentPagerAdapter {
    private Context context;

    public DefaultTabAdapterTest(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return android.support.v4.app.Fragment.instantiate(context, FragmentCoreLive.class.getName());
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position + "";
    }
}
