/*
 * Calls the activity's refresh on each click, with no checks of its own.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    RefreshClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.refresh();
    }
}
