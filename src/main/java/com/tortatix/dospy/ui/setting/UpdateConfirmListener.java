/*
 * Confirm action of the new-version dialog. It executes a new UpdateDownloadTask on the fragment,
 * reached through the handler, which opens the update URL.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {

    final UpdateHandler updateHandler;

    UpdateConfirmListener(UpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    @Override
    public void onClick(View view) {
        updateHandler.settings.new UpdateDownloadTask().execute(0);
    }

}
