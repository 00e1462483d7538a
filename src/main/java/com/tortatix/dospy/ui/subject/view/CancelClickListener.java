/*
 * Negative-button handler for the non-WiFi video prompt: it closes the dialog and starts nothing.
 */
package com.tortatix.dospy.ui.subject.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WebViewContainer container;

    CancelClickListener(WebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
