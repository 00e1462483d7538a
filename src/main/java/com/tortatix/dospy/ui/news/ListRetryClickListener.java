package com.tortatix.dospy.ui.news;

import android.view.View;

class ListRetryClickListener implements View.OnClickListener {
    final FragmentCoreNewsList list;

    ListRetryClickListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.loadNews();
    }
}
