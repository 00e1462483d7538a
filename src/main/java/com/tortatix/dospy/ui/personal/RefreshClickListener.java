/*
 * Forwards each click to the personal fragment's openCamera, using the fragment passed at
 * construction.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    RefreshClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        fragment.openCamera();
    }
}
