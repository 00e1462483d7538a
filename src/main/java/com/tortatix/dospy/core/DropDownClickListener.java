/*
 * Click listener that passes the clicked view to its FragmentBase as the anchor for the drop-down
 * view.
 */
package com.tortatix.dospy.core;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
    final FragmentBase fragment;

    DropDownClickListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View anchor) {
        fragment.showDropDownView(anchor);
    }
}
