/*
 * Handler that turns message codes into BaseActivity state changes on the handler's thread. Code 4
 * hides the loading view, 5 resets retryCount, and 3 and 2 set and clear the loading flag. Any
 * other code is ignored.
 */
package com.tortatix.dospy.activity.common;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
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
