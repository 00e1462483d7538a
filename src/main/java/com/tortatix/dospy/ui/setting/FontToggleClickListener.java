/*
 * Flips the big-font setting from the switch. It inverts the switch and the fragment's flag,
 * applies changeFontState, and saves the new flag under is_big_font_selected.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.util.PreferenceHelper;

class FontToggleClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    FontToggleClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // The switch is set from the negated flag before the field is flipped, so the two end up
        // equal; for example, false becomes true in both.
        settings.boldFontSwitch.setCheck(!settings.bigFontSelected);
        settings.bigFontSelected = !settings.bigFontSelected;
        settings.changeFontState();
        PreferenceHelper.getInstance(settings.mActivity).putBoolean("is_big_font_selected", settings.bigFontSelected);
    }

}
