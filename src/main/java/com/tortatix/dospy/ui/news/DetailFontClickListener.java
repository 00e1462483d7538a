/*
 * On click, toggles the detail fragment's font state and then reloads the news detail, in that
 * order.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class DetailFontClickListener implements View.OnClickListener {
    final FragmentCoreNewsDetail detail;

    DetailFontClickListener(FragmentCoreNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.changeFontState();
        detail.loadNewsDetail();
    }
}
