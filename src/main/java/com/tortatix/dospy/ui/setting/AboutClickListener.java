/*
 * Opens the about screen when its row is tapped. It builds an intent for FragmentSettingAboutInfor
 * with the base activity's static createIntent, using the settings fragment's activity, and starts
 * it from that fragment.
 */
package com.tortatix.dospy.ui.setting;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

class AboutClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    AboutClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the hosting activity is of another type.
        final ActivityDospyBase activityDospyBase = (ActivityDospyBase) settings.mActivity;
        final Intent intent = ActivityDospyBase.createIntent(settings.mActivity, FragmentSettingAboutInfor.class);
        settings.startActivity(intent);
    }

}
