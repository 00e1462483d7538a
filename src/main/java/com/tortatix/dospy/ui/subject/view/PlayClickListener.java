/*
 * Positive-button handler for the non-WiFi video prompt: it passes the captured link to the
 * container's video launch, then closes the dialog.
 */
package com.tortatix.dospy.ui.subject.view;

import android.content.DialogInterface;

class PlayClickListener implements DialogInterface.OnClickListener {
    final WebViewContainer container;
    final String url;

    PlayClickListener(WebViewContainer container, String url) {
        this.container = container;
        this.url = url;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        container.goToPlayVideoView(url);
        dialog.dismiss();
    }
}
