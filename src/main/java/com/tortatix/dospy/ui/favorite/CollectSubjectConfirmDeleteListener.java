/*
 * Confirm button for deleting the selected subjects. It reaches the fragment through the edit
 * listener that created it.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class CollectSubjectConfirmDeleteListener implements View.OnClickListener {
    final CollectSubjectEditListener parent;


    CollectSubjectConfirmDeleteListener(CollectSubjectEditListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected it only shows a toast. Otherwise it calls showEdit(true) on the
        // fragment and then deleteSelected.
        if(parent.subject.collectAdapter.getSelectedForums().size() == 0) {
            ToastManager.getInstance(parent.subject.getActivity()).show(parent.subject.getString(R.string.toast_select_none));
        } else {
            parent.subject.showEdit(true);
            parent.subject.deleteSelected();
        }

    }
}
