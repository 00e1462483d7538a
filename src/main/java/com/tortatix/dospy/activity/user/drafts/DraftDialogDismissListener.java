/*
 * Negative-button handler for the delete-draft dialog. It only dismisses the dialog, leaving the
 * draft stored and the list unchanged.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.DialogInterface;

class DraftDialogDismissListener implements DialogInterface.OnClickListener {
    final DraftList draftList;

    DraftDialogDismissListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
