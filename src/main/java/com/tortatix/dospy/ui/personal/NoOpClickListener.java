/*
 * Keeps a reference to the personal fragment, but its onClick has an empty body.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final FragmentCorePersonal fragment;

    NoOpClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
    }
}
