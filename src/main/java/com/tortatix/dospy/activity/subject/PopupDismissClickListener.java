/*
 * Dismisses the SubjectDetailActivity's morePopup when the attached view is clicked; it has no
 * other effect.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    PopupDismissClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
    }
}
