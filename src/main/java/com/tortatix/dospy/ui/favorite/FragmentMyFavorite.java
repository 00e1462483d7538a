/*
 * Builds the favorites screen as four tabs in this order: collected threads, collected sections,
 * favourite boards and favourite news. Each tab is made from a title, a fragment class name, a
 * Parsing action and an empty parameter map. Selecting a page copies the "tab" argument into the
 * host activity's page state before the base tab handling runs.
 */
package com.tortatix.dospy.ui.favorite;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.common.fragment.FragmentDefaultTab;

import java.util.HashMap;

/**
 * Favorites screen with a thread tab, a collected-section tab, the favourite-board list and the
 * favourite news.
 */
public class FragmentMyFavorite extends FragmentDefaultTab{

	/** 
	 * @see com.tortatix.dospy.ui.common.fragment.FragmentDefaultTab#addTabs()
	 */
	@Override
	protected void addTabs() {
		// The order of these calls is the order of the tabs.
		tabList.add(threadTab());
		tabList.add(partitionTab());
		tabList.add(forumTab());
		tabList.add(newsTab());
	}

	@Override
	protected void initTitleView() {

	}

	private DefaultTabData threadTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return createTabData(getString(R.string.thread), FragmentCollectThread.class
				.getName(), Parsing.SUBJECT_LIST, params);
	}

	private DefaultTabData partitionTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return createTabData(getString(R.string.bbs_collection_partition),
				FragmentCollectSubject.class.getName(), Parsing.CATEGORY, params);
	}

	private DefaultTabData forumTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return createTabData(getString(R.string.activity_name),
				FragmentMyFavoriteForum.class.getName(), Parsing.CATEGORY, params);
	}

	private DefaultTabData newsTab() {
		HashMap<String, String> params = new HashMap<String, String>();
		return createTabData(getString(R.string.core_news),
				FragmentCollectNews.class.getName(), Parsing.NEWS_FAVORITE,
				params);
	}

	@Override
	public void onPageSelected(int position) {
		// Without arguments, neither setPageState nor the base onPageSelected runs. A tab value
		// other than 0, 1 or 2 skips setPageState but still reaches the base handler.
		if (getArguments() != null) {
			int type = getArguments().getInt("tab",0);
			if(type==0){
				((ActivityDospyBase)getActivity()).setPageState(0);
			}else if(type==1){
				((ActivityDospyBase)getActivity()).setPageState(1);
			}else if(type==2){
				((ActivityDospyBase)getActivity()).setPageState(2);
			}
			super.onPageSelected(position);
		}
	}
}
