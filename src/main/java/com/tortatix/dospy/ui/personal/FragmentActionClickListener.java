/*
 * Forwards each click to the owning FragmentCorePersonal's openAlbum, keeping that fragment from
 * construction.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class FragmentActionClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    FragmentActionClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        fragment.openAlbum();
    }
}
