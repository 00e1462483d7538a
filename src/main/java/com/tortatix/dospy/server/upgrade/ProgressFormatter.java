/*
 * Formats dialog progress numbers as megabytes with two decimals.
 */
package com.tortatix.dospy.server.upgrade;

import com.tortatix.dospy.view.ProgressDialog;

class ProgressFormatter implements ProgressDialog.Formatter {

    final UpgradeController owner;

    ProgressFormatter(UpgradeController owner) {
        this.owner = owner;
    }

    @Override
    public String format(int progress, int max) {
        // Both values are bytes divided by 1048576; for example, 1572864 of 5242880 shows
        // "1.50MB/5.00MB".
        double size = 1024 * 1024;
        double progressSize = progress / size;
        double maxSize = max / size;
        return String.format("%.2fMB/%.2fMB", progressSize, maxSize);
    }
}
