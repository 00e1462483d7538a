/*
 * Click listener whose onClick does nothing; attaching it still marks the view as clickable.
 */
package com.tortatix.dospy.core;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final FragmentBase fragment;

    NoOpClickListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
