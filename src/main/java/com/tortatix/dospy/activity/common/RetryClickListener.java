/*
 * Clicking the error page calls reload(1), a fresh request: pageIndex resets, the spinner shows,
 * and loading starts at index 1.
 */
package com.tortatix.dospy.activity.common;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final CommonListFragment fragment;

    RetryClickListener(CommonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reload(1);
    }
}
