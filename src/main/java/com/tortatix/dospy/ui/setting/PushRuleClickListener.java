/*
 * Opens the push-rule screen. It builds an intent for FragmentSettingPushRule with the base
 * activity's createIntent and the settings fragment's activity, and starts it from that fragment.
 */
package com.tortatix.dospy.ui.setting;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

class PushRuleClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    PushRuleClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the hosting activity is of another type.
        final ActivityDospyBase activityDospyBase = (ActivityDospyBase) settings.mActivity;
        final Intent intent = ActivityDospyBase.createIntent(settings.mActivity, FragmentSettingPushRule.class);
        settings.startActivity(intent);
    }

}
