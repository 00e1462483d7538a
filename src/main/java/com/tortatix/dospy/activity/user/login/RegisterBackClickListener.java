/*
 * Handles the back control in two steps. While the register fragment is visible it returns to the
 * country step. Otherwise it clears the stored verify code and cached code and finishes the
 * activity.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.registerFragment != null && activity.registerFragment.isVisible()) {
            activity.showCountryFragment();
        } else {
            activity.setVerifyCode(null);
            activity.setCachedCode(null);
            activity.finish();
        }
    }
}
