/*
 * Opens the thread search screen from the all-forum fragment: a click builds an intent for
 * FragmentSearchThread through ActivityDospyBase.createIntent with the fragment's activity and
 * starts it.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

/**
 * 点击搜索监听.
 */
class AllForumSearchClickListener implements View.OnClickListener {

    final FragmentAllForum fragment;

    AllForumSearchClickListener(FragmentAllForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentSearchThread.class);
        fragment.startActivity(intent);
    }
}
