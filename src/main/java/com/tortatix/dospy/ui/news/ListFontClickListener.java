package com.tortatix.dospy.ui.news;

import android.view.View;

class ListFontClickListener implements View.OnClickListener {
    final FragmentCoreNewsList list;

    ListFontClickListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.changeFontState();
    }
}
