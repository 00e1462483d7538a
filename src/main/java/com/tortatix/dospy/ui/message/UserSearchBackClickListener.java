/*
 * Cancel button of the user search screen; it finishes the host activity directly instead of going
 * back.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

class UserSearchBackClickListener implements View.OnClickListener{

    final FragmentUserSearch owner;

    UserSearchBackClickListener(FragmentUserSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mActivity.finish();
    }
}
