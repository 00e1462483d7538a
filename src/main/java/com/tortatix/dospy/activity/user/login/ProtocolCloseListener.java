/*
 * Closes the agreement screen on click by finishing the protocolActivity it was given.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

class ProtocolCloseListener implements View.OnClickListener {
    final protocolActivity activity;

    ProtocolCloseListener(protocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
