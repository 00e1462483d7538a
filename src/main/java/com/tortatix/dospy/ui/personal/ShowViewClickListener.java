/*
 * Makes the photo chooser layout visible on click (0 is View.VISIBLE); HideViewClickListener and
 * the back key listener hide it again.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class ShowViewClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    ShowViewClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        fragment.photoChooserLayout.setVisibility(0);
    }
}
