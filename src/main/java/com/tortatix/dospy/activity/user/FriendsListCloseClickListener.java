/*
 * Click handler that finishes the FriendsList activity, closing the friends screen and returning
 * to whatever started it.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

class FriendsListCloseClickListener implements android.view.View.OnClickListener {
    final FriendsList friendsList;
    
    FriendsListCloseClickListener(FriendsList friendslist) {
        friendsList = friendslist;
    }

    public void onClick(View view) {
        friendsList.finish();
    }
}
