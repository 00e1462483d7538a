/*
 * On any dialog button, deletes every favorite forum and subject through the activity's database
 * instance. It then dismisses the dialog and finishes the activity.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.DialogInterface;

class ClearFavoritesDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ClearFavoritesDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dbInstance.removeAllFavoriteForums();
        activity.dbInstance.deleteAllSubject();
        dialog.dismiss();
        activity.finish();
    }
}
