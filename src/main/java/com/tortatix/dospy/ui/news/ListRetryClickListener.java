/*
 * setupListView binds this to the error image; a click calls loadNews again with the current start
 * index.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class ListRetryClickListener implements View.OnClickListener {
    final FragmentCoreNewsList fragment;

    ListRetryClickListener(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadNews();
    }
}
