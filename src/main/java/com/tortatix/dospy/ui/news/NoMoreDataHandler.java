/*
 * Handles the message that NewsRefreshListener posts when paging cannot move. It ends the list's
 * pull-to-refresh animation and shows the no-more-data string as a toast; the message content is
 * ignored.
 */
package com.tortatix.dospy.ui.news;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class NoMoreDataHandler extends Handler {
    final FragmentCoreNewsList fragment;

    NoMoreDataHandler(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.mNewsListView.onRefreshComplete();
        ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.no_more_data));
    }
}
