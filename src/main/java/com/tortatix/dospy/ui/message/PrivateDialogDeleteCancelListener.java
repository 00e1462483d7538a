/*
 * Cancel button of the delete confirmation dialog: it resets edit mode and calls showEdit(true) on
 * the private dialog fragment.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

class PrivateDialogDeleteCancelListener implements View.OnClickListener{

    final PrivateDialogEditClickListener owner;

    PrivateDialogDeleteCancelListener(PrivateDialogEditClickListener privateDialogEditClickListener) {
        this.owner = privateDialogEditClickListener;
    }

    @Override
    public void onClick(View v) {
        owner.owner.resetEditMode();
        owner.owner.showEdit(true);
    }
}
