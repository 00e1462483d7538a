/*
 * Click listener that runs the host activity's back handling first and only then dismisses the
 * fragment's popup window.
 */
package com.tortatix.dospy.core;

import android.view.View;

class PopupBackClickListener implements View.OnClickListener {
    final FragmentBase fragment;

    PopupBackClickListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
        fragment.mPopupWindow.dismiss();
    }
}
