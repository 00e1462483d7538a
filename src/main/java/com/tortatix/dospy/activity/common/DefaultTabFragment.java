/*
 * Concrete tab screen with four generated tabs. Each tab is a DefaultListFragment using
 * Parsing.LOGIN and an empty parameter map. initTabs fills the same list the adapter holds, so the
 * base class's later notify displays them. On detach it clears the Fragment's private
 * child-manager field by reflection.
 */
package com.tortatix.dospy.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.tortatix.dospy.server.net.Parsing;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultTabFragment extends CommonTabFragment {
    protected int tabCount;
    protected List<DefaultTabData> tabs = new ArrayList<DefaultTabData>();

    @Override
    protected void initTabs() {
        // tabCount is not reset here, so a second call produces titles 第5项 to 第8项.
        tabs.clear();
        tabs.add(createTab());
        tabs.add(createTab());
        tabs.add(createTab());
        tabs.add(createTab());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection on the support Fragment's private field. If the field is absent or
            // inaccessible, the checked exception is rethrown as RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new DefaultTabAdapter(getChildFragmentManager(), getActivity(), tabs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public DefaultTabData createTab() {
        // Incremented before use, so the first tab is numbered 1.
        tabCount++;
        return buildTab("第" + tabCount + "项", DefaultListFragment.class.getName(),
                Parsing.LOGIN, new HashMap<String, String>());
    }


    public DefaultTabData buildTab(String title, String className, Parsing parseType, HashMap<String, String> params) {
        DefaultTabData tabData = new DefaultTabData();
        tabData.title = title;
        tabData.className = className;
        tabData.parsingType = parseType;
        tabData.params = params;
        return tabData;
    }

    @Override
    public void onRefresh() {
    }
}
