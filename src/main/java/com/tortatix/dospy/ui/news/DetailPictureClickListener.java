/*
 * On click, toggles the detail fragment's picture state and then reloads the news detail after the
 * toggle.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class DetailPictureClickListener implements View.OnClickListener {
    final FragmentCoreNewsDetail detail;

    DetailPictureClickListener(FragmentCoreNewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.changePictureState();
        detail.loadNewsDetail();
    }
}
