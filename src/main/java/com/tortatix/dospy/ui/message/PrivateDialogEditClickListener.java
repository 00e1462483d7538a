/*
 * Shared click handler for the edit and delete buttons of the private dialog list, told apart by
 * view id.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

import com.tortatix.dospy.R;

class PrivateDialogEditClickListener implements View.OnClickListener{

    final FragmentPrivateDialog owner;

    PrivateDialogEditClickListener(FragmentPrivateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            // Entering edit mode hides the edit control, turns on selection in the adapter, shows
            // the select-all control and refreshes the list.
            owner.showEdit(false);
            owner.dialogAdapter.setEditMode(true);
            owner.setChooseAllVisible(true);
            owner.handleNoNetwork();
        } else if (v.getId() == R.id.delete) {
            // Delete asks for confirmation first; the confirm and cancel listeners reach the
            // fragment through this listener.
            owner.showConfirmDialog(owner.getString(R.string.delete_tip), owner.getString(R.string.ensure), new PrivateDialogDeleteConfirmListener(this),
                    owner.getString(R.string.cancel), new PrivateDialogDeleteCancelListener(this));
        }
    }
}
