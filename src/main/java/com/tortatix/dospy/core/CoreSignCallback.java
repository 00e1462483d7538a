/*
 * Handles the sign-log response for ActivityDospyCore. On a zero code it stores the last sign time
 * on the current user and saves that user in the background. It then shows either the signed
 * button or the unsigned button, depending on whether the last sign time falls on the same day as
 * now.
 */
package com.tortatix.dospy.core;

import android.view.View;

import com.tortatix.dospy.db.SaveDospyUserTask;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.ResultCallback;

class CoreSignCallback implements ResultCallback {
    final ActivityDospyCore activity;

    CoreSignCallback(ActivityDospyCore activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T t, String data) {
        // Without a logged-in user the whole response is ignored, and both buttons keep their
        // current state.
        if (activity.currentUser != null) {
            final CommonDataBean<ActivityDospyCore.SignLog> result = (CommonDataBean<ActivityDospyCore.SignLog>) t;
            final int code = result.getCode();

            if (code == 0) {
                final ActivityDospyCore.SignLog signLog = result.getResult();

                String signTime = signLog.getLastSignTime();

                activity.currentUser.setSignTime(signTime);
                // The save runs as an AsyncTask, so the database write may finish after the
                // buttons have already been switched.
                new SaveDospyUserTask(activity).execute(new DospyUser[]{activity.currentUser});

                signLog.getSigns();
                // Current time in whole seconds as a string. For example, 1700000123456 ms becomes
                // "1700000123", which the same-day check compares with signTime.
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                boolean isSigned = activity.isSameDay(signTime, now);

                if (isSigned) {
                    activity.signedButton.setVisibility(View.VISIBLE);
                    activity.unSignButton.setVisibility(View.GONE);
                } else {
                    activity.signedButton.setVisibility(View.GONE);
                    activity.unSignButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailed(Parsing parsing, String error) {
    }
}
