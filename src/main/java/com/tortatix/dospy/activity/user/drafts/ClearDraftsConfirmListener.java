/*
 * Positive-button handler for the clear-drafts dialog. It dismisses the dialog, clears the stored
 * drafts through the database singleton, then reloads the list from the database.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.DialogInterface;

import com.tortatix.dospy.db.DBInstance;

class ClearDraftsConfirmListener implements DialogInterface.OnClickListener {
    final DraftList draftList;

    ClearDraftsConfirmListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DBInstance.getInstance(draftList).clearDrafts();
        draftList.loadDrafts();
    }
}
