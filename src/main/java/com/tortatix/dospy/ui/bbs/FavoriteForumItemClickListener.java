/*
 * Handles taps in the favorite forum list by opening that forum's FragmentCoreSubject screen. The
 * intent carries the forum object and its id and name under forum, fid and fname. After the screen
 * starts, the forum id is added to the recently used forums in AppPreferences, and an
 * UPDATE_USED_FORUM event is posted on the default EventBus so that listeners can refresh.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject;

import de.greenrobot.event.EventBus;

/**
 * 版面列表的点击事件监听.
 */
class FavoriteForumItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentFavoriteForum fragment;

    FavoriteForumItemClickListener(FragmentFavoriteForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击进入子版面
        Intent intent = ActivityDospyBase.createIntent(fragment.mActivity, FragmentCoreSubject.class);

        // position indexes favoriteForums directly, so that list has to be in the same order as
        // the rows on screen.
        final Forum forum = fragment.favoriteForums.get(position);
        intent.putExtra("forum", forum);
        intent.putExtra("fid", forum.getId());
        intent.putExtra("fname", forum.getName());
        fragment.startActivity(intent);

        // 将点击的版面放入最近使用版面
        AppPreferences.getInstance(fragment.getActivity()).addUsedForum(forum.getId());
        // 广播最近使用版面的更新
        EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_USED_FORUM));
    }
}
