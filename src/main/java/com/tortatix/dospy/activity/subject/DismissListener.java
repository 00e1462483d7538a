package com.tortatix.dospy.activity.subject;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{
    final SubjectPageController owner;

    DismissListener(SubjectPageController subjectpagecontroller) {
        super();
        owner = subjectpagecontroller;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
    }
}
