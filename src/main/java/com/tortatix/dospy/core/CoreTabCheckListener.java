/*
 * Maps the checked button of a RadioGroup to the news, forum, activity or live fragment class. It
 * then asks ActivityDospyCore to show that fragment with null arguments.
 */
package com.tortatix.dospy.core;

import android.widget.RadioGroup;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.activity.FragmentCoreActive;
import com.tortatix.dospy.ui.bbs.FragmentCoreForum;
import com.tortatix.dospy.ui.live.FragmentCoreLive;
import com.tortatix.dospy.ui.news.FragmentCoreNewsList;

class CoreTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ActivityDospyCore activity;

    CoreTabCheckListener(ActivityDospyCore activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are matched against R.id constants. Any other id, including -1 when the group's
        // check is cleared, falls to default and shows nothing new.
        switch (checkedId) {
            case R.id.core_news:
                activity.showFragment(FragmentCoreNewsList.class, null);
                break;
            case R.id.core_bbs:
                activity.showFragment(FragmentCoreForum.class, null);
                break;
            case R.id.core_activity:
                activity.showFragment(FragmentCoreActive.class, null);
                break;
            case R.id.core_live:
                activity.showFragment(FragmentCoreLive.class, null);
                break;

            default:
                break;
        }
    }
}
