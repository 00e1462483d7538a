/*
 * Confirm handler for deleting collected forums: with no forum selected it only shows a toast,
 * otherwise it calls showEdit(true) and then deleteSelected on the collect fragment, reached
 * through the parent listener.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class CollectDeleteClickListener implements View.OnClickListener {
    final CollectEditClickListener parent;

    CollectDeleteClickListener(CollectEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.fragment.collectAdapter.getSelectedForums().size() == 0) {
            ToastManager.getInstance(parent.fragment.getActivity()).show(parent.fragment.getString(R.string.toast_select_none));
        } else {
            parent.fragment.showEdit(true);
            parent.fragment.deleteSelected();
        }
    }
}
