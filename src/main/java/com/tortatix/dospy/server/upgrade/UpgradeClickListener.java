/*
 * Upgrade button of the prompt: closes it, then either reports that there is no network or opens
 * the download dialog and starts fetching the APK URL.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;
import android.content.DialogInterface;

import com.syvetro.net.NetworkUtil;

class UpgradeClickListener implements DialogInterface.OnClickListener {

    final UpgradeController owner;

    final Context context;

    final Upgrade upgrade;

    UpgradeClickListener(UpgradeController owner, Context context, Upgrade upgrade) {
        this.owner = owner;
        this.context = context;
        this.upgrade = upgrade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first so that the prompt is gone in both branches.
        dialog.dismiss();
        final NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        // A network type of -1 is taken as no connection.
        if (networkUtil.getNetworkType() == -1) {
            owner.errorListener.onError(UpgradeController.CODE_NO_NETWORK);
        } else {
            // The dialog must exist before openUrl, because updateDownloadProgress ignores
            // progress when no dialog is showing.
            owner.showDownloadDialog(context);
            owner.upgradeManager.openUrl(upgrade.getApkUrl());
        }
    }
}
