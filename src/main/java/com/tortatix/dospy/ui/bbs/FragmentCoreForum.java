/*
 * Forum home screen made of three tabs in fixed order: all boards, recently used boards and
 * bookmarked boards. Each tab is a fragment named by class, with a LOGIN parsing type and empty
 * parameters. The side-menu listener is created before the base setup runs, and it is called with
 * true on both resume and pause.
 */
package com.tortatix.dospy.ui.bbs;

import android.os.Bundle;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.bbs.listener.SpreadImp;
import com.tortatix.dospy.ui.common.fragment.FragmentDefaultTab;

import java.util.HashMap;

/**
 * 论坛主页面
 */
public class FragmentCoreForum extends FragmentDefaultTab {

    @Override
    protected void populateTabs() {
        // Clearing first keeps the three tabs from being added again when the tabs are populated a
        // second time.
        tabDataList.clear();
        tabDataList.add(allTab());
        tabDataList.add(favoriteTab());
        tabDataList.add(collectTab());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before super.onActivityCreated so the listener is already set for anything that
        // call does.
        spreadListener = new SpreadImp((ActivityDospyCore) getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    private DefaultTabData allTab() {
        return createTabData(getString(R.string.bbs_all_partition), FragmentAllForum.class.getName(),
                Parsing.LOGIN, new HashMap<String, String>());
    }

    private DefaultTabData favoriteTab() {
        return createTabData(getString(R.string.bbs_common_used_partition), FragmentFavoriteForum.class.getName(),
                Parsing.LOGIN, new HashMap<String, String>());
    }

    private DefaultTabData collectTab() {
        return createTabData(getString(R.string.bbs_collect_partition), FragmentCollectForum.class.getName(),
                Parsing.LOGIN, new HashMap<String, String>());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume and pause pass true, so the same call is made on entering and on leaving.
        spreadListener.showOrDismissResideMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        spreadListener.showOrDismissResideMenu(true);
    }

    @Override
    protected void initTitleView() {
    }
}
