/*
 * Handles taps in the show-more forum list. It looks up the tapped Forum by position and starts a
 * SaveForumTask for it through loadForum. It then opens FragmentCoreSubject with fid, fname and
 * the forum as extras, records the forum id as recently used in AppPreferences, and posts
 * UPDATE_USED_FORUM on the default EventBus.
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

class ForumItemClickListener implements AdapterView.OnItemClickListener {

    final FragmentShowMore showMore;

    ForumItemClickListener(FragmentShowMore showMore) {
        this.showMore = showMore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Forum forum = showMore.forums.get(position);

        // loadForum only starts an AsyncTask, so the subject screen can open before the save has
        // finished.
        showMore.loadForum(forum);

        Intent intent = ActivityDospyBase.createIntent(showMore.mActivity, FragmentCoreSubject.class);
        intent.putExtra("fid", forum.getId());
        intent.putExtra("fname", forum.getName());
        intent.putExtra("forum", forum);
        showMore.startActivity(intent);

        // 将点击的版面放入最近使用版面
        AppPreferences.getInstance(showMore.getActivity()).addUsedForum(forum.getId());
        // 广播最近使用版面的更新
        EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_USED_FORUM));
    }

}
