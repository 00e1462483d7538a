/*
 * Dialog button handler that only closes the dialog it was pressed in; SubjectPageController uses
 * it as the cancel button of its video prompt.
 */
package com.tortatix.dospy.activity.subject;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{
    final SubjectPageController owner;

    DismissListener(SubjectPageController subjectPageController) {
        super();
        owner = subjectPageController;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
