/*
 * Finishes the held activity on any click, which has the same effect as calling its close method.
 */
package com.tortatix.dospy.activity.user.password;

import android.view.View;

class PassWordCloseListener implements View.OnClickListener {
    final PassWordActivity activity;

    PassWordCloseListener(PassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
