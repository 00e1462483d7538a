/*
 * Negative button of the upgrade prompt: sends CODE_CANCEL to the controller's error listener,
 * which aborts a forced upgrade, then closes the dialog.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final UpgradeController owner;

    CancelClickListener(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.errorListener.onError(UpgradeController.CODE_CANCEL);
        dialog.dismiss();
    }
}
