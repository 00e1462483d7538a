/*
 * Flips the small-image switch of a SubjectDetailActivity, clears auto image mode, sets image mode
 * 1 when checked or 2 when unchecked, posts SETTING_CHANGE, and then reloads the current page
 * through loadPageWithOrder.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;

class ReorderClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    ReorderClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean flag = false;
        if (!activity.smallImageSwitch.getCheck()) {
            flag = true;
        }
        activity.smallImageSwitch.setCheck(flag);
        activity.appSettings.setAutoImageMode(false);
        // Both branches post SETTING_CHANGE before the reload is requested.
        if (flag) {
            activity.appSettings.setImageMode(1);
            de.greenrobot.event.EventBus.getDefault().post(
                    new ActionEvent<>(ActionType.SETTING_CHANGE));
        } else {
            activity.appSettings.setImageMode(2);
            de.greenrobot.event.EventBus.getDefault().post(
                    new ActionEvent<>(ActionType.SETTING_CHANGE));
        }
        // Reloads the current page with order "0" when orderMode equals this marker string, and
        // with "1" otherwise.
        if (activity.orderMode.equals("re-order://[re-order]:/")) {
            // Both reloads keep currentPage; only the order argument differs, and orderMode must
            // be non-null since equals is called on it.
            activity.loadPageWithOrder(activity.currentPage, "0");
        } else {
            activity.loadPageWithOrder(activity.currentPage, "1");
        }
    }
}
