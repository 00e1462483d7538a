/*
 * Opens the thread search screen from the favorite-forum fragment: a click builds an intent for
 * FragmentSearchThread through ActivityDospyBase.createIntent with the fragment's activity and
 * starts it.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;

class FavoriteForumSearchClickListener implements View.OnClickListener {

    final FragmentFavoriteForum fragment;

    FavoriteForumSearchClickListener(FragmentFavoriteForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentSearchThread.class);
        fragment.startActivity(intent);
    }
}
