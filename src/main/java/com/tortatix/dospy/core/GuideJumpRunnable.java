/*
 * Runnable that leaves the guide screen. It sets the is_to_check_update preference to true, starts
 * ActivityDospyCore, and finishes the guide activity so it is removed from the back stack.
 */
package com.tortatix.dospy.core;

import android.content.Intent;

import com.tortatix.dospy.util.PreferenceHelper;

class GuideJumpRunnable implements Runnable {
    final ActivityDospyGuide guide;

    GuideJumpRunnable(ActivityDospyGuide guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(guide.getApplicationContext());
        preferenceHelper.putBoolean("is_to_check_update", true);

        Intent intent = new Intent(guide, ActivityDospyCore.class);
        guide.startActivity(intent);
        guide.finish();
    }
}
