/*
 * Callback for a picked user, given its list position and the User.
 */
package com.tortatix.dospy.activity.user;

import com.tortatix.dospy.model.User;

public interface OnUserItemListener {
    void onUserSelected(int position, User user);
}
