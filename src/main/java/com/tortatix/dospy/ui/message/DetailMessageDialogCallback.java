/*
 * Callback run after RemoveSelectedMessagesTask finishes for the detail screen; it leaves the
 * screen by triggering the activity's back action.
 */
package com.tortatix.dospy.ui.message;

import com.tortatix.dospy.ui.message.compose.RemoveSelectedMessagesTask;

class DetailMessageDialogCallback implements RemoveSelectedMessagesTask.RemoveCallback{

    final FragmentDetailMessage owner;

    DetailMessageDialogCallback(FragmentDetailMessage owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.getActivity().onBackPressed();
    }
}
