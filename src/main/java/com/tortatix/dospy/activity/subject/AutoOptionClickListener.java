/*
 * Flips the no-image switch of a SubjectDetailActivity on each click, stores the matching image
 * mode in appSettings, adjusts the small-image switch and posts SETTING_CHANGE on the default
 * EventBus.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

class AutoOptionClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    AutoOptionClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = false;
        if (!activity.noImageSwitch.getCheck()) {
            flag = true;
        }
        activity.noImageSwitch.setCheck(flag);
        // Checked gives image mode 0 and locks the small-image switch off; unchecked gives mode 2
        // and unlocks it, keeping its check state.
        if (flag) {
            activity.appSettings.setImageMode(0);
            de.greenrobot.event.EventBus.getDefault().post(
                    new ActionEvent<>(ActionType.SETTING_CHANGE));
            activity.appSettings.setAutoImageMode(false);
            activity.smallImageSwitch.setEnabled(false);
            activity.smallImageSwitch.setCheck(false);
        } else {
            activity.appSettings.setAutoImageMode(false);
            activity.appSettings.setImageMode(2);
            de.greenrobot.event.EventBus.getDefault().post(
                    new ActionEvent<>(ActionType.SETTING_CHANGE));
            activity.smallImageSwitch.setEnabled(true);
        }

    }
}
