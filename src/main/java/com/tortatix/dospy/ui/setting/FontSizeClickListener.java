/*
 * Handles the font entry of the title drop-down. It calls the fragment's changeFontState first,
 * then re-reads the big-font flag from preferences (default false) and sets the switch to match,
 * so the switch reflects the stored value after the change.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.util.PreferenceHelper;

class FontSizeClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    FontSizeClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.changeFontState();
        settings.bigFontSelected = PreferenceHelper.getInstance(settings.mActivity).getBoolean2("is_big_font_selected", false);
        settings.boldFontSwitch.setCheck(settings.bigFontSelected);
    }

}
