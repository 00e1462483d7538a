/*
 * On click, builds an intent for FragmentModifyEmailAddress through ActivityDospyBase.createIntent
 * and starts it from the personal fragment.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

class NoOpSecondClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    NoOpSecondClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        fragment.startActivity(com.tortatix.dospy.core.ActivityDospyBase.createIntent(fragment.mActivity, FragmentModifyEmailAddress.class));
    }
}
