/*
 * Forwards each click to FragmentCorePersonal.changeFontState, using the fragment it was built
 * with.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class FontStateClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    FontStateClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }
    public void onClick(View view) {
        fragment.changeFontState();
    }
}
