/*
 * Handles the two title buttons of the favourite-news page, using fields and methods of the
 * fragment it is built with. Edit switches the adapter into select mode and shows the select-all
 * control. Delete opens a confirm dialog whose two buttons either delete the checked rows or call
 * the fragment's enterEditMode.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

/**
 * The title's edit and delete buttons of FragmentCollectNews. Edit turns select mode on; delete
 * asks first, and cancelling leaves select mode.
 */
class CollectNewsEditListener implements View.OnClickListener {
    final FragmentCollectNews fragment;

    CollectNewsEditListener(FragmentCollectNews fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            fragment.showEdit(false);
            // The adapter redraws at once, so every row shows its checkbox.
            fragment.adapter.setSelectMode(true);
            fragment.setChooseAllVisible(true);
            // Called after the select-all control becomes visible, so it sets up a control that is
            // on screen.
            fragment.initChooseAll();
        } else if (v.getId() == R.id.delete) {
            fragment.showConfirmDialog(fragment.getString(R.string.delete_tip), fragment.getString(R.string.ensure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked the dialog only shows a toast, and the list stays in
                    // select mode.
                    if (fragment.adapter.getSelectedThreads().isEmpty()) {
                        ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.toast_select_none));
                    } else {
                        // The edit state is restored before deleteSelected runs, so the title is
                        // back to normal while the deletion proceeds.
                        fragment.showEdit(true);
                        fragment.deleteSelected();
                    }
                }
            }, fragment.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.enterEditMode();
                }
            });
        }
    }
}
