/*
 * Negative-button handler for the clear-drafts dialog. It only dismisses the dialog, so the stored
 * drafts and the list stay unchanged.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.DialogInterface;

class ClearDraftsCancelListener implements DialogInterface.OnClickListener {
    final DraftList draftList;

    ClearDraftsCancelListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
