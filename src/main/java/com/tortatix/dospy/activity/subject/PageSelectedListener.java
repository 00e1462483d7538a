/*
 * Applies a page picked in a SubjectActivity's PageHelper: the 0-based index becomes a 1-based
 * page that is toasted, stored, shown as page/total and loaded by the selected tab's
 * SubjectListFragment, so index 2 of 9 shows "3/9".
 */
package com.tortatix.dospy.activity.subject;

import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.PageHelper;

class PageSelectedListener implements PageHelper.IPageSelectedListener{
	final SubjectActivity activity;
	
	PageSelectedListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int index) {
		ToastManager.getInstance(activity.context).show("第" + (index + 1) +"页");
    	activity.currentPage = index+1;
    	activity.pageText.setText(index + 1 +"/" + activity.totalPage);
    	((SubjectListFragment)activity.fragments.get(activity.selectedTab)).goToPage(index+1);
	}
}
