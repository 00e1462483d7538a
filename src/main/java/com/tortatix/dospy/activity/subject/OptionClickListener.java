/*
 * Toggles the filter switch and sets the view mode to match, which also locks or frees the
 * only-host switch.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class OptionClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    OptionClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean filter = false;
        if (!activity.filterCheck.getCheck())
        {
            filter = true;
        }
        activity.filterCheck.setCheck(filter);
        // Turning the filter on sets view mode 0 and forces only-host unchecked and disabled;
        // turning it off sets mode 2 and re-enables only-host without re-checking it. Both paths
        // clear the refreshed flag.
        if (filter)
        {
            activity.settings.setRefreshed(false);
            activity.settings.setViewMode(0);
            activity.onlyHostCheck.setEnabled(false);
            activity.onlyHostCheck.setCheck(false);
        }
        else
        {
            activity.settings.setRefreshed(false);
            activity.settings.setViewMode(2);
            activity.onlyHostCheck.setEnabled(true);
        }
    }
}
