package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.favorite.adapter.CollectionAdapter;

import java.util.ArrayList;

/**
 * Handles the edit and delete buttons of FragmentCollectThread. Clicks from any other view id do
 * nothing.
 */
class CollectThreadEditListener implements View.OnClickListener {
    final FragmentCollectThread thread;

    CollectThreadEditListener(FragmentCollectThread thread) {
        this.thread = thread;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.edit) {
            thread.showEdit(false);
            // If no adapter exists yet, an empty one is created so the choose-mode calls that
            // follow have one to act on.
            if(thread.collectionAdapter == null) {
                thread.collectionAdapter = new CollectionAdapter<>(new ArrayList<>(), thread.mActivity);
            }

            thread.updateChooseMode(true);
            thread.bindChooseAllViews();
        } else if(v.getId() == R.id.delete) {
            thread.showConfirmDialog(thread.getString(R.string.delete_tip), thread.getString(R.string.ensure),  new CollectThreadConfirmDeleteListener(this), thread.getString(R.string.cancel), new CollectThreadCancelDeleteListener(this));
        }

    }
}
