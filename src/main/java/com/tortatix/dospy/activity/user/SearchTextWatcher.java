/*
 * Forwards each finished edit of the search box to the search fragment; the two earlier callbacks
 * stay empty so the work runs once per change.
 */
package com.tortatix.dospy.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 关键字每次改变都重新搜索本地好友
 */
class SearchTextWatcher implements TextWatcher {
    final UserSearchActivity activity;

    SearchTextWatcher(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs with the full text, including an empty string once the box is cleared.
        activity.searchFragment.searchFriends(s.toString());
    }
}
