/*
 * Implements ISpread against the core activity's reside menu, where a fragment tag decides whether
 * the shared tab pager is an ignored view of that menu. affect maps the all-forum tag to showing
 * and every other tag to dismissing, and both routes end in showOrDismissResideMenu.
 */
package com.tortatix.dospy.ui.bbs.listener;

import android.text.TextUtils;

import com.tortatix.dospy.core.ActivityDospyCore;
import com.tortatix.dospy.ui.bbs.FragmentAllForum;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonTab;

public class SpreadImp implements ISpread
{
    private ActivityDospyCore mActivityDospyCore;

    public SpreadImp(ActivityDospyCore mActivityDospyCore)
    {
        this.mActivityDospyCore = mActivityDospyCore;
    }

    @Override
    public void affect(String fragmentTag)
    {
        // TextUtils.equals accepts null, so a null tag takes the else branch and dismisses.
        if (TextUtils.equals(fragmentTag, FragmentAllForum.class.getSimpleName()))
        {
            showOrDismissResideMenu(true);
        }
        else
        {
            showOrDismissResideMenu(false);
        }
    }

    @Override
    public void showOrDismissResideMenu(boolean isShowOrNot)
    {
        // A null activity turns both calls into a no-op.
        if (mActivityDospyCore != null)
        {
            if (isShowOrNot)
            {
                // Showing removes the pager from the ignored views, and dismissing adds it back.
                mActivityDospyCore.getResideMenu().removeIgnoredView(FragmentCommonTab.getViewPager());
            }
            else
            {
                mActivityDospyCore.getResideMenu().addIgnoredView(FragmentCommonTab.getViewPager());
            }
        }
    }
}
