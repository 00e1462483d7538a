/*
 * Flips the avatar switch of a SubjectDetailActivity, saves it with setShowAvatar, clears auto
 * image mode and posts SETTING_CHANGE.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.util.NetworkUtil2;

class SettingToggleClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    SettingToggleClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = false;
        if (!activity.avatarSetSwitch.getCheck()) {
            flag = true;
        }
        // On a mobile network with isNoImageOnMobile set, avatars are forced off: an unchecked
        // switch stays unchecked after the tap instead of turning on.
        if (NetworkUtil2.isMobileNetwork(activity.activityContext) && (activity.appSettings.isNoImageOnMobile())) {
            flag = false;
        }
        activity.appSettings.setShowAvatar(flag);
        activity.avatarSetSwitch.setCheck(flag);
        activity.appSettings.setAutoImageMode(false);

        de.greenrobot.event.EventBus.getDefault().post(
                new ActionEvent<>(ActionType.SETTING_CHANGE));
    }
}
