/*
 * Click handler that calls PersonalActivity.showAvatarFullImage, showing the avatar at full size.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class PersonalActionClickListener implements android.view.View.OnClickListener {
    final PersonalActivity activity;
    
    PersonalActionClickListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onClick(View view) {
        activity.showAvatarFullImage();
    }
}
