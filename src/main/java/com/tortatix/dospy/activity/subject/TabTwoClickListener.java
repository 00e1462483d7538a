package com.tortatix.dospy.activity.subject;

import android.view.View;

/**
 * Selects tab 2 of a SubjectActivity: order becomes "2", then page bar, selectedTab and ViewPager
 * are set to 2 before refreshTabs runs.
 */
class TabTwoClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	TabTwoClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到推荐
		activity.order = String.valueOf(2);
		activity.showPageBar(2);
		activity.selectedTab = 2;
		activity.viewPager.setCurrentItem(2);
		activity.refreshTabs();
	}
}
