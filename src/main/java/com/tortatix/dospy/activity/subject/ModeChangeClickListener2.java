/*
 * Toggles night mode: it flips the nightModeCheck switch, saves the value in settings, closes the
 * menu popup and then posts MODE_CHANGE on the EventBus.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

import de.greenrobot.event.EventBus;

class ModeChangeClickListener2 implements View.OnClickListener
{
    final SubjectActivity activity;

    ModeChangeClickListener2(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean nightMode = false;
        if (!activity.nightModeCheck.getCheck())
        {
            nightMode = true;
        }
        activity.nightModeCheck.setCheck(nightMode);
        activity.settings.setNightMode(nightMode);
        activity.menuPopup.dismiss();

        // Posted after the setting is saved, so a subscriber that reads settings sees the new
        // mode.
        EventBus.getDefault().post(new ActionEvent<>(ActionType.MODE_CHANGE));
    }
}
