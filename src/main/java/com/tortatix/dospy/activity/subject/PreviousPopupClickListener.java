/*
 * Opens the page picker of a SubjectActivity at currentPage minus one, so page 3 opens at 2;
 * skipped while totalPage is 0.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class PreviousPopupClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	PreviousPopupClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.totalPage != 0) {
			activity.pageHelper.showPopup(activity.currentPage-1);
		}	
	}
}
