/*
 * Cancel handler for the delete confirmation dialog: a click leaves edit mode by calling
 * resetEditMode on the collect fragment, reached through the parent listener.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

class CollectCancelClickListener implements View.OnClickListener {
    final CollectEditClickListener parent;

    CollectCancelClickListener(CollectEditClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.resetEditMode();
    }
}
