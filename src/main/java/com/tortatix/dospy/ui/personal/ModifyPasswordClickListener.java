/*
 * Opens the change-password screen. The click builds an intent naming FragmentModifyPassword
 * through ActivityDospyBase.createIntent, then starts it with the personal fragment's
 * startActivity.
 */
package com.tortatix.dospy.ui.personal;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

class ModifyPasswordClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    ModifyPasswordClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentModifyPassword.class);
        fragment.startActivity(intent);
    }
}
