/*
 * Stop button of the download dialog: calls cancelCheck on the manager, then reports CODE_CANCEL
 * so that a forced upgrade aborts.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.DialogInterface;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {

    final UpgradeController owner;

    DownloadCancelClickListener(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.upgradeManager.cancelCheck();
        owner.errorListener.onError(UpgradeController.CODE_CANCEL);
    }
}
