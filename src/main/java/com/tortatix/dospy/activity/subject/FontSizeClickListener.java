/*
 * Flips the font-scale switch of a SubjectDetailActivity on each click, saves the new value with
 * setFontScaled, and only then posts CHANGE_FONT_SIZE on the default EventBus, so the setting is
 * already stored when the event goes out.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

class FontSizeClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    FontSizeClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = false;
        if (!activity.scaleSizeSwitch.getCheck()) {
            flag = true;
        }
        activity.scaleSizeSwitch.setCheck(flag);
        activity.appSettings.setFontScaled(flag);
        de.greenrobot.event.EventBus.getDefault().post(
                new ActionEvent<>(ActionType.CHANGE_FONT_SIZE));
    }
}
