/*
 * Turns manager error codes into user feedback. Code 1 writes a log line. Code 2 shows a failure
 * toast and closes the download dialog. CODE_NO_NETWORK shows a no-network toast. CODE_CANCEL does
 * nothing, and any other code matches no case.
 */
package com.tortatix.dospy.server.upgrade;

import android.os.Handler;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

class ErrorCodeListener implements UpgradeManager.UpgradeErrorListener {

    final UpgradeController owner;

    ErrorCodeListener(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode) {
        switch (errorCode) {
            case 1:
                Logger.info("A9VG", owner.context.getResources().getString(R.string.error_check_version));
                break;
            case 2:
                ToastManager.getInstance(owner.context).show(owner.context.getResources().getString(R.string.upgrade_fail));
                owner.dismissDownloadDialog();
                break;
            case UpgradeController.CODE_CANCEL:

                break;
            case UpgradeController.CODE_NO_NETWORK:
                ToastManager.getInstance(owner.context).show(owner.context.getResources().getString(R.string.net_disconnect));
                break;
        }

        // Whatever the code, a forced upgrade ends by calling onUpgradeAborted 500 ms later; new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        if (owner.forced) {
            new Handler().postDelayed(new CallbackRunnable(this), 500);
        }
    }
}
