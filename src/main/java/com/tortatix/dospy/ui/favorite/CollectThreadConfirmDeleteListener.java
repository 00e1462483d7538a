/*
 * Confirm button for deleting the selected threads. It reaches the fragment through the edit
 * listener that created it.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class CollectThreadConfirmDeleteListener implements View.OnClickListener {
    final CollectThreadEditListener parent;


    CollectThreadConfirmDeleteListener(CollectThreadEditListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // An empty selection only brings a toast. Otherwise showEdit(true) runs on the fragment
        // before deleteSelected.
        if(parent.fragment.collectionAdapter.getSelectedThreads().size() == 0) {
            ToastManager.getInstance(parent.fragment.getActivity()).show(parent.fragment.getString(R.string.toast_select_none));
        } else {
            parent.fragment.showEdit(true);
            parent.fragment.deleteSelected();
        }

    }
}
