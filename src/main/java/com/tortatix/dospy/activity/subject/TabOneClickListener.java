package com.tortatix.dospy.activity.subject;

import android.view.View;

/**
 * Selects tab 1 of a SubjectActivity: order becomes "1" and the page bar, ViewPager and
 * selectedTab all move to index 1 before refreshTabs runs.
 */
class TabOneClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	TabOneClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到最新发帖
		activity.order = String.valueOf(1);
		activity.showPageBar(1);
		activity.viewPager.setCurrentItem(1);
		activity.selectedTab = 1;
		activity.refreshTabs();
	}
}
