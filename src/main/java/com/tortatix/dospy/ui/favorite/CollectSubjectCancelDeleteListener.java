/*
 * Cancel button of the subject delete confirmation: it reaches the fragment through the edit
 * listener that built it and resets its edit mode.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

class CollectSubjectCancelDeleteListener implements View.OnClickListener {
    final CollectSubjectEditListener parent;


    CollectSubjectCancelDeleteListener(CollectSubjectEditListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.subject.resetEditMode();
    }
}
