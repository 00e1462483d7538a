package com.tortatix.dospy.activity.subject;

import android.view.View;

/**
 * Selects tab 3 of a SubjectActivity: order becomes "3", then page bar, selectedTab and ViewPager
 * are set to 3 before refreshTabs runs.
 */
class TabThreeClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	TabThreeClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到置顶文章
		activity.order = String.valueOf(3);
		activity.showPageBar(3);
		activity.selectedTab = 3;
		activity.viewPager.setCurrentItem(3);
		activity.refreshTabs();
	}
}
