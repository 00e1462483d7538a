/*
 * Toggles reply mode from the replyModeCheck switch, stores the result in settings and clears the
 * refreshed flag.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.util.NetworkUtil2;

class ReplyModeClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    ReplyModeClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean replay = false;
        if (!activity.replyModeCheck.getCheck())
        {
            replay = true;
        }
        // On a mobile network with flow saving enabled the mode is forced off, so a click there
        // can turn reply mode off but never on.
        if (NetworkUtil2.isMobileNetwork(activity.context) && activity.settings.isSaveFlow())
        {
            replay = false;
        }
        activity.settings.setReplyMode(replay);
        activity.replyModeCheck.setCheck(replay);
        activity.settings.setRefreshed(false);
    }
}
