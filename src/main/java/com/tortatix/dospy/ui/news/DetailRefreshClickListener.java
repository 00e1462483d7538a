/*
 * On click, asks the detail fragment to load its news detail again, without changing any state
 * first.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {
    final FragmentCoreNewsDetail detail;

    DetailRefreshClickListener(FragmentCoreNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.loadNewsDetail();
    }
}
