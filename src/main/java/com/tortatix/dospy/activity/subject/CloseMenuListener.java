/*
 * On each click, dismisses the menuPopup held by the given SubjectActivity, with no other checks.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class CloseMenuListener implements View.OnClickListener
{
    final SubjectActivity activity;

    CloseMenuListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.menuPopup.dismiss();
    }
}
