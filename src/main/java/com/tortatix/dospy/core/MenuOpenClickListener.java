/*
 * Click listener that calls openMenu(0) on the host's reside menu only when the host is
 * ActivityDospyCore. A detached fragment with a null activity fails the instanceof check, so
 * nothing happens.
 */
package com.tortatix.dospy.core;

import android.view.View;

class MenuOpenClickListener implements View.OnClickListener {
    final FragmentBase fragment;

    MenuOpenClickListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof ActivityDospyCore) {
            ((ActivityDospyCore) fragment.getActivity()).getResideMenu().openMenu(0);
        }
    }
}
