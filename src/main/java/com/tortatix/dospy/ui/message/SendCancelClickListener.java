/*
 * Cancel button on the compose screen; it finishes the host activity outright, skipping the
 * back-press path.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

class SendCancelClickListener implements View.OnClickListener{

    final FragmentMessageSend owner;

    SendCancelClickListener(FragmentMessageSend owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mActivity.finish();
    }
}
