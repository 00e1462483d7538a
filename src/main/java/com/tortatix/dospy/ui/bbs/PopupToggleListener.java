/*
 * Toggles the shared search range popup on each click: dismisses it if it is showing, otherwise
 * shows it over the clicked view's window.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.Gravity;
import android.view.View;

import com.tortatix.dospy.util.ScreenUtils;

class PopupToggleListener implements View.OnClickListener {
    final FragmentSearchThread searchThread;

    PopupToggleListener(FragmentSearchThread fragmentSearchThread) {
        this.searchThread = fragmentSearchThread;
    }

    public void onClick(View v) {
        if (this.searchThread.searchRangePopup.isShowing()) {
            this.searchThread.searchRangePopup.dismiss();
        } else {
            // Placed from the top-left corner at x 30 px and y 75 dp, converted to pixels for the
            // activity's density.
            this.searchThread.searchRangePopup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, 30, ScreenUtils.dpToPx(this.searchThread.mActivity, 75));
        }
    }
}
