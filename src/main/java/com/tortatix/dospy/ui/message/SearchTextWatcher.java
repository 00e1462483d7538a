/*
 * Forwards every finished edit of the search field to the owner's search fragment. The search is
 * run again each time the text changes.
 */
package com.tortatix.dospy.ui.message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the stored friends again each time the keyword changes.
 */
class SearchTextWatcher implements TextWatcher {

    final FragmentUserSearch owner;

    SearchTextWatcher(FragmentUserSearch owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after each change with the whole current text, not just the changed part.
        // Clearing the field passes an empty string.
        owner.searchFragment.searchFriends(s.toString());
    }
}
