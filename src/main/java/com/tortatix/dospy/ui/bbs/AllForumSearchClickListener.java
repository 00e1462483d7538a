package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

/**
 * 点击搜索监听.
 */
class AllForumSearchClickListener implements View.OnClickListener {

    final FragmentAllForum forum;

    AllForumSearchClickListener(FragmentAllForum forum1) {
        this.forum = forum1;
    }

    @Override
    public void onClick(View v) {
        // No board id is passed, so FragmentSearchThread starts with its all-board scope.
        Intent intent = ActivityDospyBase.createIntent(forum.mActivity, FragmentSearchThread.class);
        forum.startActivity(intent);
    }
}
