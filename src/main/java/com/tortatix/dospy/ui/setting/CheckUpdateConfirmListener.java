/*
 * Runs when the update-check dialog is confirmed. It reaches the settings fragment through the
 * click listener that built it and executes a new UpdateCheckTask there.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class CheckUpdateConfirmListener implements View.OnClickListener {

    final CheckUpdateClickListener checkUpdateListener;

    CheckUpdateConfirmListener(CheckUpdateClickListener checkUpdateClickListener) {
        checkUpdateListener = checkUpdateClickListener;
    }

    @Override
    public void onClick(View v) {
        // The 0 becomes the task's params, which its doInBackground does not read.
        checkUpdateListener.settings.new UpdateCheckTask().execute(0);
    }

}
