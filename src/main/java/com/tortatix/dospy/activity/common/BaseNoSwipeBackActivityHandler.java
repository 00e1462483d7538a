/*
 * Handler for BaseNoSwipeBackActivity with the same mapping: 4 hides the loading view, 5 sets
 * retryCount to 0, and 3 and 2 set and clear loading. Every other message code does nothing.
 */
package com.tortatix.dospy.activity.common;

import android.os.Handler;
import android.os.Message;

class BaseNoSwipeBackActivityHandler extends Handler {

    final BaseNoSwipeBackActivity activity;

    BaseNoSwipeBackActivityHandler(BaseNoSwipeBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.hideLoading();
                break;
            case 5:
                activity.retryCount = 0;
                break;
            case 3:
                activity.loading = true;
                break;
            case 2:
                activity.loading = false;
                break;
        }
    }
}
