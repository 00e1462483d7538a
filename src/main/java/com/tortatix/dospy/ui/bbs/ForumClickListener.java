/*
 * Forwards a click on a forum view to showSubject on the AbsFragmentForum it was constructed with.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

class ForumClickListener implements View.OnClickListener {

    final AbsFragmentForum fragment;

    ForumClickListener(AbsFragmentForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSubject();
    }
}
