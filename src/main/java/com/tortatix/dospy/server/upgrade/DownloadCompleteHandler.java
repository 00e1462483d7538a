/*
 * Runs once the downloaded APK path is known: closes the download dialog and passes the file to
 * the manager's installApk.
 */
package com.tortatix.dospy.server.upgrade;

class DownloadCompleteHandler implements UpgradeManager.ApkPathListener {


    final UpgradeController owner;

    DownloadCompleteHandler(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onApkPath(String apkPath) {
        owner.dismissDownloadDialog();
        owner.upgradeManager.installApk(apkPath);
        // A forced upgrade also notifies the callback after the APK has been handed off.
        if (owner.forced) {
            owner.callback.onUpgradeAborted();
        }
    }
}
