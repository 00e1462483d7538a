/*
 * Closes the search screen: a click finishes the activity that hosts the FragmentSearchThread this
 * listener was built with.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

class BackClickListener implements View.OnClickListener {


    final FragmentSearchThread fragment;

    BackClickListener(FragmentSearchThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
