package com.tortatix.dospy.ui.news;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class NoMoreDataHandler extends Handler {
    final FragmentCoreNewsList list;

    NoMoreDataHandler(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        list.mNewsListView.onRefreshComplete();
        ToastManager.getInstance(list.mActivity).show(list.getString(R.string.no_more_data));
    }
}
