/*
 * On click, toggles the list fragment's picture state and then calls loadNews to request the list
 * again.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class ListPictureClickListener implements View.OnClickListener {
    final FragmentCoreNewsList fragment;

    ListPictureClickListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.changePictureState();
        fragment.loadNews();
    }
}
