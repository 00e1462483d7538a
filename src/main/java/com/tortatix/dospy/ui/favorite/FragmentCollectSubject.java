/*
 * Reuses the inherited collected-forum list and rebuilds only its title bar, which hides edit and
 * delete and shows the empty tip when nobody is logged in or nothing is collected.
 */
package com.tortatix.dospy.ui.favorite;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.FragmentCollectForum;

public class FragmentCollectSubject extends FragmentCollectForum {

	@Override
	protected void updateTitleMenu() {
		useCoreTitleViewBack(getResources().getString(R.string.core_collection),false,null,new CollectSubjectEditListener(this));
		if(DospyApplication.getInstance().getUser()==null || collectForums.size()==0){
			hideEditAndDel();
			if(noRecordImage!=null){
				showNoRecord();
			}
		}
	}
}
