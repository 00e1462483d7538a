/*
 * Background worker for UpgradeManager's intents, built on ConcurrentIntentService.
 * onPreHandleIntent keeps the result receiver for check and download jobs, stops work at once on
 * cancel, and returns false for cancel. A check fetches the update config through Downloader,
 * falls back to the copy cached in UpgradePreferences, caches the result, probes the APK size, and
 * replies RESULT_UPGRADE_FOUND or RESULT_ERROR. A download fetches the APK, replies
 * RESULT_APK_READY or RESULT_ERROR, and then stops the service.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.syvetro.os.ConcurrentIntentService;
import com.syvetro.os.ResultClient;
import com.syvetro.util.LogUtils;
import com.tortatix.dospy.util.StringUtils;

import java.io.IOException;
import java.util.Timer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Upgrade service, checks for updates and downloads the APK.
 */
public class UpgradeService extends ConcurrentIntentService {

    /**
     * Upgrade client from which this service has been invoked.
     */
    private ResultClient receiver;

    int counter = 0;
    Timer timer = new Timer();

    public UpgradeService() {
        super("UpgradeManager", false);
    }

    @Override
    protected boolean onPreHandleIntent(Intent intent) {
        // A missing action reads as 0 and passes here with true; onHandleIntent then logs it as
        // unsupported and stops.
        int action = intent.getIntExtra(UpgradeManager.KEY_ACTION, 0);
        boolean result = true;
        switch (action) {
            case UpgradeManager.ACTION_CHECK:
            case UpgradeManager.ACTION_DOWNLOAD_URL:
                // Each check or download overwrites the one shared receiver, so results go to
                // whichever client sent the latest such intent.
                receiver = intent.getParcelableExtra(UpgradeManager.KEY_RECEIVER);
                break;
            case UpgradeManager.ACTION_CANCEL:
                stopWork();
                result = false;
                break;
        }
        return result;
    }

    /**
     * Tries the remote config first and the cached copy second, returning false only when both are
     * null. The found Upgrade is saved back to the cache, which updateApkSize reloads, and is put
     * under the key that handleCheckResult reads.
     */
    private boolean fetchUpgrade(Bundle resultData) {
        Upgrade upgrade = null;
        Downloader config = new Downloader(getApplicationContext());
        upgrade = config.download();
        if (upgrade == null) {
            upgrade = UpgradePreferences.loadUpgrade(this);
        }

        if (upgrade == null) {
            return false;
        }

        UpgradePreferences.saveUpgrade(this, upgrade);
        resultData.putParcelable(Upgrade.KEY_UPGRADE, upgrade);
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final int action = intent.getIntExtra(UpgradeManager.KEY_ACTION, 0);
        Bundle resultData;

        switch (action) {
            case UpgradeManager.ACTION_DOWNLOAD_URL:
                resultData = new Bundle();
                try {
                    // A false return sends nothing. The service is stopped in finally whether the
                    // download succeeded, failed or returned false.
                    if (downloadApk(intent.getStringExtra(UpgradeManager.KEY_URL), resultData)) {
                        sendResult(UpgradeManager.RESULT_APK_READY, resultData);
                    }
                } catch (IOException e) {
                    // Download failures report error value 2 here, while check failures report 1
                    // through reportError.
                    resultData.putInt(UpgradeManager.KEY_ERROR, UpgradeManager.RESULT_ERROR);
                    sendResult(UpgradeManager.RESULT_ERROR, resultData);
                    LogUtils.e("ConcurrentIntentService", e.getMessage() + "");
                } finally {
                    stopWork();
                }
                break;
            case UpgradeManager.ACTION_CHECK:
                resultData = new Bundle();
                try {
                    if (fetchUpgrade(resultData)) {
                        try {
                            // A failed size probe is only logged; the found upgrade is still
                            // reported.
                            updateApkSize();
                        } catch (IOException e) {
                            LogUtils.e("ConcurrentIntentService", e.getMessage() + "");
                        }
                        sendResult(UpgradeManager.RESULT_UPGRADE_FOUND, resultData);
                    } else {
                        reportError(resultData);
                    }
                } catch (Exception e) {
                    // Only the failure path stops the service here; a successful check leaves it
                    // running.
                    reportError(resultData);
                    LogUtils.e("ConcurrentIntentService", e.getMessage() + "");
                    stopWork();
                }
                break;
            default:
                LogUtils.e("ConcurrentIntentService", "Unsupported action");
                stopWork();
                break;
        }
    }

    private void reportError(Bundle resultData) {
        resultData.putInt(UpgradeManager.KEY_ERROR, 1);
        sendResult(UpgradeManager.RESULT_ERROR, resultData);
    }

    /**
     * Reloads the Upgrade that fetchUpgrade just cached and stores the APK's content length. An
     * empty APK URL skips the request.
     */
    private void updateApkSize() throws IOException {
        Upgrade upgrade = UpgradePreferences.loadUpgrade(this);
        String apkUrl = upgrade.getApkUrl();

        if (!StringUtils.isNullOrEmpty(apkUrl)) {
            long contentLength = fetchContentLength(apkUrl);
            UpgradePreferences.saveApkSize(this, contentLength);
        }
    }

    private void stopWork() {
        // After the timer is cancelled it is nulled, so repeated calls skip it; stopSelf then ends
        // the service.
        cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopSelf();
    }

    void sendResult(int resultCode, Bundle resultData) {
        LogUtils.d("ConcurrentIntentService", String.valueOf(resultCode));
        // With no receiver, the result is only logged.
        if (receiver != null) {
            receiver.send(resultCode, resultData);
        }
    }

    private Long fetchContentLength(String url) throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // Timeouts are in milliseconds: 20 s to wait for data and 10 s to connect.
        // ContentLengthHandler turns the response into the length, and the connection manager is
        // shut down in finally because each call makes its own client.
        params.setParameter("http.socket.timeout", 20000);
        params.setParameter("http.connection.timeout", 10000);

        HttpGet getter = new HttpGet(url);
        try {
            return (Long) client.execute(getter, new ContentLengthHandler(this));
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Download APK from url
     *
     * @throws IOException when error(s) occurred
     */
    private boolean downloadApk(String url, Bundle resultData) throws IOException {
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        params.setParameter("http.socket.timeout", 20000);
        params.setParameter("http.connection.timeout", 10000);

        HttpGet getter = new HttpGet(url);
        try {
            // Uses the same client setup. ApkDownloadHandler receives resultData, and its Boolean
            // decides whether RESULT_APK_READY is sent.
            return (Boolean) client.execute(getter, new ApkDownloadHandler(this, resultData));
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
