/*
 * Handles taps on a nested subforum row. It saves the tapped forum through the owner's loadForum,
 * then opens its subject list with the forum id, name and object as extras.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject;

class SubforumItemClickListener implements AdapterView.OnItemClickListener {
    final ForumBrandAdapter owner;
    final SubforumAdapter subforumAdapter;

    SubforumItemClickListener(ForumBrandAdapter forumBrandAdapter, SubforumAdapter adapter) {
        this.owner = forumBrandAdapter;
        subforumAdapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {

        // The index refers to the shown SubforumAdapter, which may hold only the first three
        // subforums of a brand.
        Forum forum = subforumAdapter.getForum(which);
        // loadForum only starts the asynchronous save, so the subject screen opens without waiting
        // for it.
        owner.loadForum(forum);
        Intent i = ActivityDospyBase.createIntent(owner.activity, FragmentCoreSubject.class);
        i.putExtra("fid", forum.getId());
        i.putExtra("fname", forum.getName());
        i.putExtra("forum", forum);
        owner.activity.startActivity(i);

    }
}
