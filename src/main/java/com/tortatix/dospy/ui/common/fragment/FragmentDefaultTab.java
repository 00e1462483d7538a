package com.tortatix.dospy.ui.common.fragment;

import android.support.v4.view.PagerAdapter;
import android.widget.ImageView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabAdapter;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.util.LayoutId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tab page whose pages are built from DefaultTabData: subclasses add their tabs in populateTabs
 * or addTabs, each page fragment is made from the tab's class name and gets the tab as "data".
 */
public abstract class FragmentDefaultTab extends FragmentCommonTab
{
    /**
     * One list under the three names the subclasses use.
     */
    protected List<DefaultTabData> tabDataList = new ArrayList<DefaultTabData>();
    protected List<DefaultTabData> tabList = tabDataList;
    protected List<DefaultTabData> tabs = tabDataList;

    /**
     * The compose button of the tab host (the same view as sendNewMessageButton).
     */
    @LayoutId(layoutId = R.id.send_new_message)
    protected ImageView composeButton;

    @Override
    protected PagerAdapter createPagerAdapter()
    {
        return new DefaultTabAdapter(getChildFragmentManager(), getActivity(), tabDataList);
    }

    @Override
    protected void initTabs()
    {
        tabDataList.clear();
        populateTabs();
    }

    protected void populateTabs()
    {
        addTabs();
    }

    protected void addTabs()
    {
    }

    public DefaultTabData createTabData(String title, String className, Parsing parseType, HashMap<String, String> params)
    {
        DefaultTabData tabData = new DefaultTabData();
        tabData.title = title;
        tabData.className = className;
        tabData.parsingType = parseType;
        tabData.params = params;
        return tabData;
    }

    public DefaultTabData buildTab(String title, String className, Parsing parseType, HashMap<String, String> params)
    {
        return createTabData(title, className, parseType, params);
    }

    /**
     * Shows the compose button only on the tabs that pass true.
     */
    protected void onTabSelected(boolean show)
    {
        setSendButtonVisible(show);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onRefresh()
    {
    }
}
