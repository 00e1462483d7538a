/*
 * On each timer tick, copies the service's byte counter into the shared bundle as "read" and sends
 * the bundle with result code 4, giving periodic progress.
 */
package com.tortatix.dospy.server.upgrade;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final ApkDownloadHandler owner;

    ProgressTimerTask(ApkDownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bundle.putInt("read", owner.service.counter);
        owner.service.sendResult(4, owner.bundle);
    }
}
