/*
 * Asks the user to confirm an update check. The dialog's confirm action is a
 * CheckUpdateConfirmListener, so the background check starts only after the user agrees.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.R;

class CheckUpdateClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    CheckUpdateClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showConfirmDialog(settings.getString(R.string.setting_check_update), new CheckUpdateConfirmListener(this));
    }

}
