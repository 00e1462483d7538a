/*
 * Handles the thread fragment's edit and delete buttons, choosing by view id, and writes the
 * fragment's adapter field directly.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.favorite.adapter.CollectionAdapter;

import java.util.ArrayList;

class CollectThreadEditListener implements View.OnClickListener {
    final FragmentCollectThread fragment;

    CollectThreadEditListener(FragmentCollectThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.edit) {
            fragment.showEdit(false);
            // When the adapter is missing, an empty one is created so that updateChooseMode and
            // bindChooseAllViews below have one to act on.
            if(fragment.collectionAdapter == null) {
                fragment.collectionAdapter = new CollectionAdapter<>(new ArrayList<>(), fragment.mActivity);
            }

            fragment.updateChooseMode(true);
            fragment.bindChooseAllViews();
        } else if(v.getId() == R.id.delete) {
            // Each delete click shows the confirm dialog with a new confirm and cancel listener.
            // Both hold this listener so they can reach the fragment.
            fragment.showConfirmDialog(fragment.getString(R.string.delete_tip), fragment.getString(R.string.ensure),  new CollectThreadConfirmDeleteListener(this), fragment.getString(R.string.cancel), new CollectThreadCancelDeleteListener(this));
        }

    }
}
