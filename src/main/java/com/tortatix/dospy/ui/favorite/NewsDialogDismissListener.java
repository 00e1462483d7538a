/*
 * Cancel button of the news favourites delete dialog: it only dismisses the dialog, and the stored
 * fragment is not used here.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.DialogInterface;

class NewsDialogDismissListener implements DialogInterface.OnClickListener {
    final FragmentMyFavoriteNews fragment;

    NewsDialogDismissListener(FragmentMyFavoriteNews fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
