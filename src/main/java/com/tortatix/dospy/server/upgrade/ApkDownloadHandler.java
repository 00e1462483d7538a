/*
 * Streams an HTTP response body into an APK file and returns whether the whole declared length
 * arrived. The file goes to external storage when it is mounted, otherwise to the app's private
 * files. The path and total go into a bundle shared with ProgressTimerTask, which reads the
 * service's byte counter once a second. The timer is cancelled and both streams are closed whether
 * the copy ends or fails.
 */
package com.tortatix.dospy.server.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

import com.tortatix.dospy.util.FileManager;

class ApkDownloadHandler implements ResponseHandler<Boolean> {

    /**
     * Shared with ProgressTimerTask, which adds "read" to it on every tick.
     */
    final Bundle bundle;

    final UpgradeService service;

    ApkDownloadHandler(UpgradeService service, Bundle bundle) {
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public Boolean handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        return downloadApk(response);
    }

    /**
     * 下载apk文件
     */
    public Boolean downloadApk(HttpResponse response) throws IOException {

        // A non-200 status returns false before any file is opened, so no "apkPath" is stored.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return false;
        }

        long contentLength = response.getEntity().getContentLength();
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = response.getEntity().getContent();
            String filePath;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filePath = FileManager.apkDir + "a9vg.apk";
                FileManager.ensureDir(FileManager.apkDir);
                outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            } else {
                // openFileOutput writes into getFilesDir, so this path names the same file the
                // stream writes.
                filePath = service.getFilesDir() + "/a9vg.apk";
                outputStream = new BufferedOutputStream(service.openFileOutput("a9vg.apk",
                        Context.MODE_PRIVATE));
            }
            // Stored before copying so the path is known even if the copy stops part way.
            bundle.putString("apkPath", filePath);

            byte buffer[] = new byte[8192];
            int bytes;

            // getContentLength gives -1 when the length is unknown, and that value is stored as
            // the total.
            bundle.putInt("total", (int) contentLength);
            // The first tick runs at once and then every 1000 ms, reporting service.counter as it
            // grows.
            service.timer.schedule(new ProgressTimerTask(this), 0, 1000);
            // Interrupting the thread stops the copy between reads; otherwise the loop ends at end
            // of stream (-1).
            while ((!Thread.interrupted()) && ((bytes = inputStream.read(buffer)) != -1)) {
                outputStream.write(buffer, 0, bytes);
                service.counter += bytes;
            }

            // For example, 5242880 declared and 5242880 counted gives true; an interrupted copy or
            // a total of -1 gives false.
            return service.counter == contentLength;
        } finally {
            if (service.timer != null) {
                service.timer.cancel();
                service.timer = null;
            }
            // The nested finally closes the output stream even if closing the input throws.
            try {
                if (inputStream != null)
                    inputStream.close();
            } finally {
                if (outputStream != null)
                    outputStream.close();
            }
        }
    }
}
