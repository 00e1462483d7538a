/*
 * Defines the four thread-list tabs of a board in fixed order: last post, new publish, recommend
 * and topped. Each is a SubjectListFragment for SUBJECT_LIST with empty params, since that
 * fragment builds its own query. Positions 0 to 3 line up with the sort order codes listed in
 * SubjectListFragment and with the indexes the tab click listeners select.
 */
package com.tortatix.dospy.activity.subject;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.activity.common.DefaultTabFragment;
import com.tortatix.dospy.server.net.Parsing;

import java.util.HashMap;

/**
 * 自定义帖子列表
 *
 */
public class SubjectTabFragment extends DefaultTabFragment {
	
	@Override
	protected void initTabs() {
		// Cleared first so calling initTabs again does not append a second set.
		tabs.clear();
		tabs.add(createLastPostTab());
		tabs.add(createNewPublishTab());
		tabs.add(createRecommendTab());
		tabs.add(createToppedTab());
    }
	
	private DefaultTabData createLastPostTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return buildTab(getString(R.string.subject_last_post),SubjectListFragment.class.getName(),
				Parsing.SUBJECT_LIST, params);
	}
	
	private DefaultTabData createNewPublishTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return buildTab(getString(R.string.subject_new_publish),SubjectListFragment.class.getName(),
				Parsing.SUBJECT_LIST, params);
	}
	
	private DefaultTabData createRecommendTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return buildTab(getString(R.string.subject_recommend),SubjectListFragment.class.getName(),
				Parsing.SUBJECT_LIST, params);
	}
	
	private DefaultTabData createToppedTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return buildTab(getString(R.string.subject_topped),SubjectListFragment.class.getName(),
				Parsing.SUBJECT_LIST, params);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
	}
}
