/*
 * Reacts to the manager's check states on behalf of the controller. The checking dialog and result
 * toasts appear only for manual checks, while a found upgrade prompts in every case.
 */
package com.tortatix.dospy.server.upgrade;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.AppInfo;
import com.tortatix.dospy.util.ToastManager;

class UpgradeStateObserver implements UpgradeManager.UpgradeStateListener {

    final UpgradeController owner;

    UpgradeStateObserver(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public void onChecking() {
        if (owner.manualCheck) {
            owner.showCheckingDialog();
        }
    }

    @Override
    public void onCheckFinished() {
        if (owner.manualCheck) {
            owner.dismissCheckingDialog();
        }
    }

    @Override
    public void onUpgradeAvailable(Upgrade upgrade, boolean isMandatory) {
        // Set before the prompt is shown, so its buttons and later errors see whether the upgrade
        // is forced.
        owner.forced = isMandatory;
        // The bad-version warning shows only for mandatory upgrades whose comma-separated
        // badVersion list holds the installed version code as an exact string; "10,12" matches
        // code 12 but not code 1.
        owner.showUpgradeDialog(owner.context, upgrade, isMandatory && java.util.Arrays.asList(upgrade.getBadVersion().split(",")).contains(String.valueOf(AppInfo.getVersionCode(owner.context))));
    }

    @Override
    public void onNoUpdate() {
        if (owner.manualCheck) {
            ToastManager.getInstance(owner.context).show(owner.context.getResources().getString(R.string.upgrade_latest));
        }
    }

    @Override
    public void onUpdateSkipped() {
        if (owner.manualCheck) {
            ToastManager.getInstance(owner.context).show(owner.context.getResources().getString(R.string.upgrade_no_update));
        }
    }
}
