/*
 * Flips the see-mode switch on each click, shows the new state on the activity's seeCheck view and
 * stores the same value in its settings.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class CheckClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    CheckClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Starts false, so a checked switch turns off and an unchecked one turns on.
        boolean isSee = false;
        if (!activity.seeCheck.getCheck())
        {
            isSee = true;
        }
        activity.seeCheck.setCheck(isSee);
        activity.settings.setSeeMode(isSee);
    }
}
