/*
 * Runs after the selected private dialogs are removed: it reloads the list for the current user
 * and takes the screen out of edit mode.
 */
package com.tortatix.dospy.ui.message;

import com.tortatix.dospy.ui.message.compose.RemoveSelectedMessagesTask;

class PrivateDialogCallback implements RemoveSelectedMessagesTask.RemoveCallback {

    final FragmentPrivateDialog owner;

    PrivateDialogCallback(FragmentPrivateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.new LoadPrivateDialogsTask().execute(owner.mDospyApplication.getUser().getUserId());
        // Edit mode is turned off and the selection cleared so no stale checks remain after the
        // reload, and the select-all control is hidden.
        owner.dialogAdapter.setEditMode(false);
        owner.dialogAdapter.clearSelection();
        owner.setChooseAllVisible(false);

    }
}
