package com.tortatix.dospy.ui.bbs;

import android.view.View;

/**
 * Opens the fragment's board; all of the logic lives in showSubject.
 */
class ForumClickListener implements View.OnClickListener {

    final AbsFragmentForum forum;

    ForumClickListener(AbsFragmentForum forum1) {
        this.forum = forum1;
    }

    @Override
    public void onClick(View view) {
        forum.showSubject();
    }
}
