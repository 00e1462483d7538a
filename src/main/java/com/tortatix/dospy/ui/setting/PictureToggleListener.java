/*
 * Handles the no-picture entry of the title drop-down by calling the fragment's
 * changePictureState, holding no state of its own.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class PictureToggleListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    PictureToggleListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.changePictureState();
    }

}
