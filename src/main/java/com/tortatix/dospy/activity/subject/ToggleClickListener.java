/*
 * Toggles the only-host switch, clears the refreshed flag and stores the matching view mode.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    ToggleClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean onlyHost = false;
        if (!activity.onlyHostCheck.getCheck())
        {
            onlyHost = true;
        }
        activity.onlyHostCheck.setCheck(onlyHost);
        activity.settings.setRefreshed(false);
        // Checked sets view mode 1 and unchecked sets 2; within this document mode 0 is set only
        // by the filter listener.
        if (onlyHost)
        {
            activity.settings.setViewMode(1);
        }
        else
        {
            activity.settings.setViewMode(2);
        }
    }
}
