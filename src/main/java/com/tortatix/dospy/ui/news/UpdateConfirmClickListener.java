/*
 * Listener for the cancelable update confirm dialog; a click runs an UpdateDownloadTask on the
 * list fragment, which opens the update URL.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    final UpdateResultHandler upgradeHandler;

    UpdateConfirmClickListener(UpdateResultHandler upgradeHandler) {
        this.upgradeHandler = upgradeHandler;
    }

    @Override
    public void onClick(View view) {
        upgradeHandler.fragment.new UpdateDownloadTask().execute(0);
    }
}
