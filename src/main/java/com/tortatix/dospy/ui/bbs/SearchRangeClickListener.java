/*
 * Toggles the search-range popup only when a board id is set; that is the only case in which
 * onActivityCreated creates the popup.
 */
package com.tortatix.dospy.ui.bbs;

import android.text.TextUtils;
import android.view.View;

class SearchRangeClickListener implements View.OnClickListener {

    final FragmentSearchThread fragment;

    SearchRangeClickListener(FragmentSearchThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(fragment.fid)) {
            fragment.toggleSearchRange(view);
        }
    }
}
