/*
 * Opens updateInfo's URL with an ACTION_VIEW intent, so the download is handed to whatever
 * activity handles the link. It runs on the thread started by startUpdateCheck.
 */
package com.tortatix.dospy.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

class OpenDownloadUrlThread extends Thread {

    final FragmentCoreSettings settings;

    OpenDownloadUrlThread(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(settings.updateInfo.getUrl());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            settings.startActivity(i);
        } catch (Exception e) {
            // Any failure, such as no activity able to open the link, is sent as message 2, which
            // UpdateHandler shows as the upgrade-failure toast.
            Message msg = new Message();
            msg.what = 2; // 升级失败
            settings.updateHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

}
