/*
 * Paging controller for FriendsList: pull down steps the page back and pull up steps it forward
 * within 1..totalPage, and both then reload through loadFriends.
 */
package com.tortatix.dospy.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class FriendsListPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final FriendsList friendsList;
    
    FriendsListPullListener(FriendsList friendslist) {
        friendsList = friendslist;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // At page 1 the toast shows and page 1 reloads; at page 3 the list loads page 2.
        if (friendsList.page <= 1)
            ToastManager.getInstance(friendsList).show(friendsList.getString(R.string.first_page));
        else
            friendsList.page = friendsList.page - 1;
        friendsList.loadFriends();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // At or past the end, page is clamped to totalPage; page 5 of 5 reloads page 5 with the
        // last-page toast.
        if (friendsList.page >= friendsList.totalPage) {
            ToastManager.getInstance(friendsList).show(friendsList.getString(R.string.last_page));
            friendsList.page = friendsList.totalPage;
        } else {
            friendsList.page = friendsList.page + 1;
        }
        friendsList.loadFriends();
    }
}
