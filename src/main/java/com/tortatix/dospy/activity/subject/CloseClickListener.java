/*
 * Click listener that closes the given CustomWebViewActivity by calling finish on it whenever the
 * view is clicked.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CustomWebViewActivity activity;

    CloseClickListener(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
