/*
 * Confirm button of the non-Wi-Fi video prompt: it hands the stored video link to the controller's
 * playVideo, then closes the dialog.
 */
package com.tortatix.dospy.activity.subject;

import android.content.DialogInterface;

class PlayVideoListener implements android.content.DialogInterface.OnClickListener{
    final SubjectPageController owner;
    final String url;

    PlayVideoListener(SubjectPageController subjectPageController, String url) {
        super();
        owner = subjectPageController;
        this.url=url;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        owner.playVideo(url);
        dialogInterface.dismiss();
    }
}
