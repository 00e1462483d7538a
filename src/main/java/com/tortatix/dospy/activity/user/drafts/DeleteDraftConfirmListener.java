/*
 * Positive-button handler for the delete-draft dialog. It dismisses the dialog, removes the draft
 * it was built with from the database by its draft id, then reloads the list.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.DialogInterface;

import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Drafts;

class DeleteDraftConfirmListener implements DialogInterface.OnClickListener {
    final DraftList draftList;
    final Drafts draft;

    DeleteDraftConfirmListener(DraftList draftList, Drafts drafts) {
        this.draftList = draftList;
        this.draft = drafts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DBInstance.getInstance(draftList).deleteDraftByDraftId(draft.getDraftId());
        // Reloading rereads the database, so the deleted row disappears; if no drafts remain, the
        // no-records page is shown instead.
        draftList.loadDrafts();
    }
}
