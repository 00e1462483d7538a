/*
 * On any dialog button, starts at most one sync and then dismisses the dialog. Forum favorites are
 * synced if the local database has any; thread favorites are synced only when there are no forum
 * favorites.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.DialogInterface;

class FavoritesDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    FavoritesDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.dbInstance.isFavoritedForums()) {
            activity.syncForumFavorites();
        }
        else if (activity.dbInstance.isFavoritedSubjects()) {
            activity.syncThreadFavorites();
        }
        dialog.dismiss();
    }
}
