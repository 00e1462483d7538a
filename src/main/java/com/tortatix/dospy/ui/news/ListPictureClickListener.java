package com.tortatix.dospy.ui.news;

import android.view.View;

class ListPictureClickListener implements View.OnClickListener {
    final FragmentCoreNewsList list;

    ListPictureClickListener(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.changePictureState();
        list.loadNews();
    }
}
