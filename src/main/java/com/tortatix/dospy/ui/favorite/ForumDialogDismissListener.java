/*
 * Cancel button of the favourite forum delete dialog: it only dismisses the dialog, and the stored
 * fragment is not used here.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.DialogInterface;

class ForumDialogDismissListener implements DialogInterface.OnClickListener {
    final FragmentMyFavoriteForum fragment;

    ForumDialogDismissListener(FragmentMyFavoriteForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
