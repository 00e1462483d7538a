/*
 * On click, shows the no_picture toast and then calls changePictureState on the personal fragment.
 * The toast appears on every click, before the state changes.
 */
package com.tortatix.dospy.ui.personal;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class PictureStateClickListener implements android.view.View.OnClickListener {

    final FragmentCorePersonal fragment;

    PictureStateClickListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    public void onClick(View view) {
        ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.no_picture));
        fragment.changePictureState();
    }
}
