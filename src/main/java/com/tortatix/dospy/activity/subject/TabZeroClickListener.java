package com.tortatix.dospy.activity.subject;

import android.view.View;

/**
 * Selects tab 0 of a SubjectActivity: order becomes "0", then page bar, selectedTab and ViewPager
 * are set to 0 before refreshTabs runs.
 */
class TabZeroClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	TabZeroClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//跳转到最后回复
		activity.order = String.valueOf(0);
		activity.showPageBar(0);
		activity.selectedTab = 0;
		activity.viewPager.setCurrentItem(0);
		activity.refreshTabs();
	}
}
