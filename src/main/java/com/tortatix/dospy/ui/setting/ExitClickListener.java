/*
 * Asks for confirmation before logging out. The dialog's confirm action is an ExitConfirmListener
 * built from this listener, so it can reach the same settings fragment.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.R;

class ExitClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    ExitClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showConfirmDialog(settings.getString(R.string.setting_ensure_to_exit_dospy), new ExitConfirmListener(this));
    }

}
