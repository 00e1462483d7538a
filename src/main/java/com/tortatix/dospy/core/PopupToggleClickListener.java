/*
 * Click listener that toggles the fragment's popup window: a showing popup is dismissed, and a
 * hidden one opens at the top right of the anchor's window.
 */
package com.tortatix.dospy.core;

import android.view.Gravity;
import android.view.View;

import com.tortatix.dospy.util.ScreenUtils;

class PopupToggleClickListener implements View.OnClickListener {
    final FragmentBase fragment;

    PopupToggleClickListener(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View anchor) {
        if (fragment.mPopupWindow.isShowing()) {
            fragment.mPopupWindow.dismiss();
        } else {
            // The popup is placed 30 pixels in from the right edge and 75 dp, converted to pixels
            // for the screen density, down from the top.
            fragment.mPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 30, ScreenUtils.dpToPx(fragment.mActivity, 75));
        }
    }
}
