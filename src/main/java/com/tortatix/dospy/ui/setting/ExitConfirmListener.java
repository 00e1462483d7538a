/*
 * Logs the current user out after confirmation, or shows a toast when nobody is logged in.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.ToastManager;

class ExitConfirmListener implements View.OnClickListener {

    final ExitClickListener exitListener;

    ExitConfirmListener(ExitClickListener exitClickListener) {
        exitListener = exitClickListener;
    }

    @Override
    public void onClick(View v) {
        // The login check reads the application singleton, while the logout below clears the user
        // through the fragment's mDospyApplication field.
        if (DospyApplication.getInstance().getUser() == null) {
            ToastManager.getInstance(exitListener.settings.mActivity).show("no account login");
        } else {
            // Logout runs in this order: blank the stored uid, drop the in-memory user, log out
            // through UserStore, show the success toast, then leave the settings screen with a
            // back press.
            PreferenceHelper.getInstance(exitListener.settings.mActivity).putString("uid", "");
            exitListener.settings.mDospyApplication.setUser((DospyUser) null);
            UserStore.getInstance(exitListener.settings.mActivity).logout();
            ToastManager.getInstance(exitListener.settings.mActivity).show(exitListener.settings.getString(R.string.logout_success));
            exitListener.settings.mActivity.onBackPressed();
        }
    }

}
