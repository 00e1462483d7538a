/*
 * List page that DefaultTabAdapter creates for each tab. Each page load reads the tab description
 * back from the arguments and logs its class name and title. The adapter is built over dataList,
 * which starts empty and is not filled here.
 */
package com.tortatix.dospy.activity.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;

import java.util.ArrayList;
import java.util.List;

public class DefaultListFragment extends FragmentCommonList {
    protected DefaultTabData tabData = new DefaultTabData();
    protected List<CommonDataBean> dataList = new ArrayList<CommonDataBean>();


    @Override
    protected void loadPage(int startIndex) {
        // Requires a "data" argument holding a DefaultTabData, as DefaultTabAdapter.getItem
        // supplies. Without it the logging line throws NullPointerException.
        tabData = (DefaultTabData) getArguments().getSerializable("data");
        LogUtils.e(tabData.className, tabData.title);
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object response, String successInfo) {
        super.updateViewForSuccess(parsing, response, successInfo);
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected BaseAdapter createAdapter() {
        return new DefaultListAdapter(dataList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
