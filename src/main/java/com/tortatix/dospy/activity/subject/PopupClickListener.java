/*
 * Opens the page picker of a SubjectDetailActivity at its currentPage on click, doing nothing
 * while totalPages is 0.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    PopupClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.totalPages != 0) {
            activity.pageHelper.showPopup(activity.currentPage);
        }
    }
}
