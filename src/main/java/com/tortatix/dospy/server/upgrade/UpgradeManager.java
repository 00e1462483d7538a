/*
 * Client side of the upgrade flow. As a ResultClient it is parcelled into intents for
 * UpgradeService, and the service's result codes come back through onReceiveResult, which
 * dispatches them to the registered listeners. startCheck sends ACTION_CHECK, cancelCheck sends
 * ACTION_CANCEL, and openUrl either hands a link to a viewing app or asks the service to download
 * it. A static checking flag, shared by all instances, lets one job run at a time and is cleared
 * by each terminal result. The last check date, kept in the "upgrade" preferences, limits
 * non-forced prompts to one per day, and the state listener must be set before startCheck.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.syvetro.net.NetworkUtil;
import com.syvetro.os.ResultClient;
import com.syvetro.util.StringUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.AppUtils;
import com.tortatix.dospy.util.ToastManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventListener;
import java.util.List;

/**
 * A client class for upgrade service.
 */
public class UpgradeManager extends ResultClient {

    //client actions
    public static final int ACTION_CHECK = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_DOWNLOAD_URL = 3;

    //result codes
    public static final int RESULT_UPGRADE_FOUND = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_APK_READY = 3;
    public static final int RESULT_PROGRESS = 4;

    //upgrade state
    public static final int STATE_IDLE = 1;
    public static final int STATE_CHECKING = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_DONE = 4;

    public static final String KEY_APK_PATH = "apkPath";

    //progress keys
    public static final String KEY_TOTAL = "total";
    public static final String KEY_READ = "read";

    public static final String KEY_ACTION = "action";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_UPGRADE = "upgrade";
    public static final String KEY_CHECK_DATE = "CheckDate";
    public static final String KEY_URL = "url";
    public static final String KEY_ERROR = "error";
    private static final String TAG = "UpgradeManager";
    public static final int[] RESULT_CODES = new int[]{RESULT_UPGRADE_FOUND, RESULT_ERROR, RESULT_APK_READY,};

    /**
     * Formats the current local date as yyyy-MM-dd. Check dates are compared as these strings, so
     * a stored value stops matching after local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
    /**
     * Static, so every UpgradeManager sees the same busy flag. startCheck tests and sets it under
     * the class lock.
     */
    private static volatile boolean checking = false;
    private boolean force = false;
    private Context context;
    private SharedPreferences preferences;
    private UpgradeStateListener stateListener;
    private ApkPathListener apkPathListener;
    private UpgradeErrorListener errorListener;
    private ProgressListener progressListener;

    public UpgradeManager(Context context) {
        // The no-argument Handler binds to the calling thread's Looper. The manager must therefore
        // be built on a Looper thread, and results arrive on that thread.
        super(new Handler(), RESULT_CODES);
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        preferences = this.context.getSharedPreferences(Upgrade.KEY_UPGRADE, Context.MODE_PRIVATE);
    }

    /**
     * Check for upgrade
     *
     * @return true if started successfully, false otherwise
     */
    public boolean startCheck(boolean force) {
        //Check network state
        if (NetworkUtil.getInstance(context).getNetworkType() == -1) {
            // A network type of -1 counts as offline: the user gets a toast, and false is returned
            // without touching the busy flag.
            ToastManager.getInstance(context).show(context.getResources().getString(R.string.net_disconnect));
            return false;
        }
        // Set before the busy test, so a call that is refused because a check is running still
        // changes the force value that the running check will use.
        this.force = force;


        //Start upgrade check
        synchronized (UpgradeManager.class) {
            // The test and the set happen under the class lock, so two callers cannot both start.
            // onChecking runs right away on the caller's thread, before any result arrives.
            if (!checking) {
                checking = true;
                context.startService(buildIntent(ACTION_CHECK, true));
                stateListener.onChecking();
                return true;
            }
            return false;
        }
    }

    /**
     * Cancel upgrade check
     */
    public void cancelCheck() {
        if (checking) {
            checking = false;
            context.startService(buildIntent(ACTION_CANCEL, false));
        }
    }

    private Intent buildIntent(int action, boolean addReceiver) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra(KEY_ACTION, action);
        if (addReceiver) {
            // The manager parcels itself so the service can send results back; cancel intents
            // leave it out.
            intent.putExtra(KEY_RECEIVER, this);
        }
        return intent;
    }

    /**
     * Open the URL
     */
    public void openUrl(String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            throw new RuntimeException("empty remote url");
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> modules = context.getPackageManager().queryIntentActivities(intent, 0);
        // NEW_TASK is required because the stored context is the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If any activity can view the URL, it is opened there. Otherwise the service downloads it
        // and reports RESULT_APK_READY or RESULT_ERROR, and the busy flag is set so startCheck
        // refuses until a result clears it.
        if (modules.size() > 0) {
            context.startActivity(intent);
        } else {
            checking = true;
            intent = buildIntent(ACTION_DOWNLOAD_URL, true);
            intent.putExtra(KEY_URL, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }
    }

    /**
     * Install APK
     *
     * @param url storage url of APK file
     */
    public void installApk(String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            throw new RuntimeException("empty storage url");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The argument is a local file path. It is turned into a file Uri with the APK MIME type
        // so the system installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            // Check failures carry error 1 and download failures carry error 2 under KEY_ERROR, as
            // UpgradeService sets them.
            case RESULT_ERROR:
                checking = false;
                stateListener.onCheckFinished();
                if (errorListener != null) {
                    errorListener.onError(resultData.getInt(KEY_ERROR));
                }
                break;
            case RESULT_UPGRADE_FOUND:
                handleCheckResult(resultData);
                break;
            case RESULT_APK_READY:
                checking = false;
                stateListener.onCheckFinished();
                if (apkPathListener != null) {
                    apkPathListener.onApkPath(resultData.getString(KEY_APK_PATH));
                }
                break;
            // Progress leaves the busy flag and state untouched and passes the total and read
            // counts through.
            case RESULT_PROGRESS:
                if (progressListener != null) {
                    progressListener.onProgress(resultData.getInt(KEY_TOTAL), resultData.getInt(KEY_READ));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares the offered code with the installed one. With installed 20, an offer of 21 goes to
     * notifyUpgrade, 20 gives onNoUpdate and 19 gives onUpdateSkipped. In the last two cases the
     * service is told to stop and today's date is saved.
     */
    private void handleCheckResult(Bundle resultData) {
        checking = false;
        stateListener.onCheckFinished();
        Upgrade upgrade = resultData.getParcelable(Upgrade.KEY_UPGRADE);
        int versionCode = AppUtils.getVersionCode(context);
        if (upgrade.getNewVersionCode() > versionCode) {
            notifyUpgrade(upgrade, versionCode);
        } else {
            context.startService(buildIntent(ACTION_CANCEL, false));
            if (stateListener != null) {
                if (upgrade.getNewVersionCode() == versionCode) {
                    stateListener.onNoUpdate();
                } else {
                    stateListener.onUpdateSkipped();
                }
            }
            saveCheckDate();
        }
    }

    private void notifyUpgrade(Upgrade upgrade, int versionCode) {
        boolean isBadVersion = false;
        // badVersion must be non-null. Empty pieces from doubled or trailing commas are skipped,
        // and a non-numeric piece throws NumberFormatException.
        String badVervsioins[] = upgrade.getBadVersion().split(",");
        for (String badVerision : badVervsioins) {
            if (badVerision.isEmpty()) {
                continue;
            }
            if (versionCode == Integer.parseInt(badVerision)) {
                isBadVersion = true;
                break;
            }
        }

        if (stateListener != null) {
            // An update is forced when the installed code is listed as bad or is below
            // minVersionCode. For example, installed 20 with min 21, or with bad list "19,20", is
            // forced. Forced offers bypass the daily limit and save no date.
            boolean forceUpdate = isBadVersion || upgrade.getMinVersionCode() > versionCode ? true : false;
            if (forceUpdate) {
                stateListener.onUpgradeAvailable(upgrade, forceUpdate);
            } else {
                // A non-forced offer is shown only when force was requested or the stored date is
                // not today. The date is saved either way, so later non-forced checks that day are
                // skipped.
                if (force || (!today().equals(preferences.getString(KEY_CHECK_DATE, "")))) {
                    stateListener.onUpgradeAvailable(upgrade, false);
                } else {
                    stateListener.onUpdateSkipped();
                }
                saveCheckDate();
            }
        }
    }

    private void saveCheckDate() {
        preferences.edit().putString(KEY_CHECK_DATE, today()).commit();
    }

    /**
     * Listener to notify upgrade state changes
     */
    public void setStateListener(UpgradeStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Listener to notify APK file path after downloading
     */
    public void setApkPathListener(ApkPathListener apkPathListener) {
        this.apkPathListener = apkPathListener;
    }

    /**
     * Listener to handle errors
     */
    public void setErrorListener(UpgradeErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public boolean isCheckedToday() {
        return today().equals(preferences.getString(KEY_CHECK_DATE, ""));
    }

    /**
     * onChecking fires when a check starts, and onCheckFinished fires before each result. For a
     * found result, one of the other three callbacks follows.
     */
    public interface UpgradeStateListener extends EventListener {
        //Callback interface methods

        void onUpgradeAvailable(Upgrade upgrade, boolean forceUpgrade);

        void onNoUpdate();

        void onUpdateSkipped();

        void onChecking();

        void onCheckFinished();
    }

    public interface ApkPathListener extends EventListener {
        void onApkPath(String apkPath);
    }

    public interface ProgressListener extends EventListener {
        void onProgress(int maxLength, int readedLength);
    }

    public interface UpgradeErrorListener extends EventListener {
        void onError(int error);
    }
}
