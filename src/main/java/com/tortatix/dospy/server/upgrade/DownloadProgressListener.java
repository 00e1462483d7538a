/*
 * Forwards the total and read byte counts from the manager to the controller, which moves the
 * download dialog's bar.
 */
package com.tortatix.dospy.server.upgrade;

class DownloadProgressListener implements UpgradeManager.ProgressListener {

    final UpgradeController owner;

    DownloadProgressListener(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int total, int read) {
        owner.updateDownloadProgress(owner.context, total, read);
    }
}
