package com.tortatix.dospy.activity.subject;

import android.content.DialogInterface;

class PlayVideoListener implements android.content.DialogInterface.OnClickListener{
    final SubjectPageController owner;
    final String url;

    PlayVideoListener(SubjectPageController subjectpagecontroller, String url) {
        super();
        owner = subjectpagecontroller;
        this.url=url;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        owner.playVideo(url);
        dialoginterface.dismiss();
    }
}
