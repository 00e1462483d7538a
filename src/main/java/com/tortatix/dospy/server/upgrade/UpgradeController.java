/*
 * Drives the upgrade flow on the UI side. It owns the UpgradeManager and registers four listener
 * objects that call back into its package-private fields and dialog methods. A check runs at most
 * once a day unless it is manual. A found upgrade shows a prompt that can't be cancelled; its
 * upgrade button opens a progress dialog fed by the manager's progress events, which closes on
 * completion or on error code 2. The forced flag decides whether cancel, errors or completion also
 * end with callback.onUpgradeAborted.
 */
package com.tortatix.dospy.server.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.AppInfo;
import com.tortatix.dospy.view.CustomDialog;
import com.tortatix.dospy.view.ProgressDialog;

/**
 * A simple controller managing the whole upgrade process. This class holds
 * all necessary listeners and upgrade manager for other components to use.
 */
public class UpgradeController {

    /**
     * User cancelled presenting update prompt.
     */
    public static final int CODE_CANCEL = 3;

    /**
     * Sent to the error listener when there is no connection; the listener shows a no-network
     * toast. Codes 1 and 2 are matched there as literals.
     */
    public static final int CODE_NO_NETWORK = 4;

    /**
     * Created again on each showDownloadDialog; until then it is null, which
     * updateDownloadProgress and dismissDownloadDialog check.
     */
    private ProgressDialog downloadDialog;

    private ProgressDialog checkingDialog;

    UpgradeManager upgradeManager;

    Context context;

    Callback callback;

    /**
     * Set from isMandatory when an upgrade is found; read by the error, cancel and completion
     * handlers.
     */
    boolean forced;

    /**
     * Recorded on each checkForUpdate; it gates the checking dialog and the "no update" toasts.
     */
    boolean manualCheck;

    /**
     * Cached by hasNewVersion each time it runs.
     */
    private Upgrade latestUpgrade;

    /**
     * Each listener holds this controller; the manager sees them only after registerListeners.
     */
    private UpgradeManager.ProgressListener progressListener = new DownloadProgressListener(this);

    private UpgradeManager.ApkPathListener downloadListener = new DownloadCompleteHandler(this);

    UpgradeManager.UpgradeErrorListener errorListener = new ErrorCodeListener(this);

    private UpgradeManager.UpgradeStateListener stateListener = new UpgradeStateObserver(this);

    public UpgradeController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.upgradeManager = new UpgradeManager(context);
    }

    /**
     * Both entry points call this before the manager starts work, so events always reach this
     * controller's listeners.
     */
    private void registerListeners() {
        upgradeManager.setStateListener(stateListener);
        upgradeManager.setProgressListener(progressListener);
        upgradeManager.setApkPathListener(downloadListener);
        upgradeManager.setErrorListener(errorListener);
    }

    public void checkForUpdate(boolean manual) {
        // An automatic check runs only when isCheckedToday is false; a manual one always runs.
        // manualCheck is set before startCheck so the observer's first callback sees it.
        if (manual || !upgradeManager.isCheckedToday()) {
            manualCheck = manual;
            registerListeners();
            upgradeManager.startCheck(manual);
        }
    }

    void showUpgradeDialog(Context context, Upgrade upgrade, boolean isBadVersion) {
        // The four %s slots take, in order, the version name in bold, the red bad-version warning
        // or "", the upgrade text and the description.
        String contentTemplate = context.getResources().getString(R.string.upgrade_dialog_version)
                + "<b>%s</b><br/>"
                + "<font color='#af1e18'>%s</font>"
                + "<br/>%s<br/>%s";
        String message = String.format(contentTemplate, upgrade.getNewVersionName(),
                isBadVersion ? context.getResources().getString(R.string.upgrade_dialog_bad_version) : "",
                context.getResources().getString(R.string.upgrade_text),
                upgrade.getDescription());

        Dialog dialog = new CustomDialog.Builder(context)
                .setTitle(R.string.upgrade_title_version_found)
                .setMessage(message)
                .setPositiveButton(R.string.upgrade_button_upgrade, new
                        UpgradeClickListener(this, context, upgrade))
                .setNegativeButton(R.string.upgrade_cancel, new CancelClickListener(this))
                .create();

        // The dialog can't be cancelled, so the user must press a button, and each button reports
        // an outcome.
        dialog.setCancelable(false);
        // The cast requires context to be an Activity; if that Activity is finishing, the dialog
        // isn't shown and no button can report.
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
    }

    void showDownloadDialog(Context context) {
        downloadDialog = new ProgressDialog(context);
        // horizontal progress bar
        downloadDialog.setProgressStyle(1);
        // Starts indeterminate with a "connecting" message until the first known total arrives.
        downloadDialog.setIndeterminate(true);
        downloadDialog.setMessage(context.getResources().getString(R.string.upgrade_title_connecting));
        downloadDialog.setCancelable(false);
        downloadDialog.setProgressNumberFormatter(new ProgressFormatter(this));
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.upgrade_stop),
                new DownloadCancelClickListener(this));
        downloadDialog.show();
    }

    void updateDownloadProgress(Context context, int total, int read) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // A total of -1 means the length is unknown: the bar stays indeterminate and its max
            // follows the read count. On the first known total, such as 5242880, the bar becomes
            // determinate with that max and the message switches to downloading; later calls only
            // move the progress.
            if (total == -1) {
                downloadDialog.setIndeterminate(true);
                downloadDialog.setMax(read);
            } else {
                if (downloadDialog.isIndeterminate()) {
                    downloadDialog.setIndeterminate(false);
                    downloadDialog.setMessage(context.getResources().getString(R.string.upgrade_title_downloading));
                    downloadDialog.setMax(total);
                }
            }
            downloadDialog.setProgress(read);
        }
    }

    final void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    final void showCheckingDialog() {
        // A new dialog is made on each call, and dismissCheckingDialog closes the latest one, so
        // the calls must come in pairs.
        checkingDialog = new ProgressDialog(context);
        checkingDialog.setMessage(context.getResources().getString(R.string.upgrade_checking));
        checkingDialog.show();
    }

    final void dismissCheckingDialog() {
        // Requires an earlier showCheckingDialog, or checkingDialog is null; the observer calls
        // both only for manual checks.
        checkingDialog.dismiss();
    }

    public boolean hasNewVersion() {
        latestUpgrade = UpgradePreferences.loadUpgrade(context);
        // True only when a stored upgrade exists and its version code is above the installed one,
        // for example installed 12 and stored 13.
        if (latestUpgrade != null && AppInfo.getVersionCode(context) < latestUpgrade.getNewVersionCode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires a saved upgrade, because loadUpgrade returns null when none is stored. No download
     * dialog is created here, so progress is shown only if one is already showing.
     */
    public void downloadSavedUpgrade() {
        registerListeners();
        upgradeManager.openUrl(UpgradePreferences.loadUpgrade(context).getApkUrl());
    }

    /**
     * Implemented by the host; called for forced upgrades after a cancel, an error or a completed
     * download.
     */
    public interface Callback {

        void onUpgradeAborted();
    }
}
