/*
 * Item-click listener bound to FriendsList; its handler takes no action, so tapping a friend row
 * changes nothing.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;
import android.widget.AdapterView;

class FriendsListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FriendsList friendsList;
    
    FriendsListItemClickListener(FriendsList friendslist) {
        friendsList = friendslist;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
