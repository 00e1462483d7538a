/*
 * On a swipe refresh, loads the next page of the message detail, or stops the spinner once the
 * last page is reached.
 */
package com.tortatix.dospy.ui.message;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class MessageDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final FragmentMessageDetail owner;

    MessageDetailRefreshListener(FragmentMessageDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // With page 3 of 3, 3 + 1 > 3, so both refresh indicators are reset and a last-page toast
        // is shown; with page 2 of 3 the page advances to 3 and getData runs.
        if((owner.mCurrentPage + 1) > owner.mTotalPage) {
            owner.mRefreshListView.onRefreshComplete();
            owner.mSwipeRefreshLayout.setRefreshing(false);
            ToastManager.getInstance(owner.mActivity).show(owner.getString(R.string.last_page));
        }else{
            owner.mCurrentPage++;
            owner.getData();
        }
    }
}
