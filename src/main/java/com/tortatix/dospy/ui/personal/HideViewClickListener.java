/*
 * Hides the fragment's photo chooser layout on click; 8 is View.GONE, so the layout also stops
 * taking space.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class HideViewClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    HideViewClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        fragment.photoChooserLayout.setVisibility(8);
    }
}
