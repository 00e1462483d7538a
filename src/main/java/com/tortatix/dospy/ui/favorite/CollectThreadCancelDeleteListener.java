/*
 * Cancel button of the thread delete confirmation: it reaches the fragment through the edit
 * listener and calls enterEditMode on it.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

class CollectThreadCancelDeleteListener implements View.OnClickListener {
    final CollectThreadEditListener parent;


    CollectThreadCancelDeleteListener(CollectThreadEditListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.enterEditMode();
    }
}
