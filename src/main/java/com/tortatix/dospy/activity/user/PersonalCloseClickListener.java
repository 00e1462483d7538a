/*
 * Click handler that finishes PersonalActivity, closing the personal page and returning to the
 * previous screen.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class PersonalCloseClickListener implements android.view.View.OnClickListener {
    final PersonalActivity activity;
    
    PersonalCloseClickListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
