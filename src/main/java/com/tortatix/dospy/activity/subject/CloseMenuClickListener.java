/*
 * Dismisses the activity's menuPopup on any click; menuPopup must already be set, since it is
 * dereferenced directly.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class CloseMenuClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    CloseMenuClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.menuPopup.dismiss();
    }
}
