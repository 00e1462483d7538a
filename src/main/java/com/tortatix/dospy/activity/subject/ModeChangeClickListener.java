/*
 * Flips the night-mode switch of a SubjectDetailActivity, saves it with setNightMode, closes
 * morePopup and then posts MODE_CHANGE on the default EventBus; SubjectListFragment answers that
 * event by redrawing its list rows.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

class ModeChangeClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    ModeChangeClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = false;
        if (!activity.nightModeSwitch.getCheck()) {
            flag = true;
        }
        activity.nightModeSwitch.setCheck(flag);
        activity.appSettings.setNightMode(flag);
        activity.morePopup.dismiss();
        de.greenrobot.event.EventBus.getDefault().post(
                new ActionEvent<>(ActionType.MODE_CHANGE));
    }
}
