/*
 * Shows a list of forums passed in the hosting activity's intent under params_forum_list, using a
 * SubforumAdapter with 1-pixel dividers. Taps are handled by ForumItemClickListener, which reads
 * the forums field by position and calls loadForum to save the tapped forum in the background
 * before it opens the forum.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.ui.bbs.adapter.SubforumAdapter;
import com.tortatix.dospy.ui.bbs.task.SaveForumTask;
import com.tortatix.dospy.ui.bbs.vo.Forum;

import java.util.ArrayList;

/**
 * 查看更多的界面
 */
public class FragmentShowMore extends FragmentBase {

    private ListView listView;
    /**
     * Package-visible so that ForumItemClickListener can index it; it stays null when the intent
     * has no such extra.
     */
    ArrayList<Forum> forums;

    protected AsyncTask<Forum, Void, Void> loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_listview, null, false);

        listView = (ListView) view.findViewById(R.id.listview);

        Intent intent = mActivity.getIntent();
        if (intent != null) {
            forums = intent.getParcelableArrayListExtra("params_forum_list");
            // Without the extra no adapter is set, so the list shows no rows.
            if (forums != null) {
                SubforumAdapter adapter = new SubforumAdapter(forums, mActivity);
                listView.setAdapter(adapter);
                listView.setDivider(getResources().getDrawable(R.color.reply_visible_color));
                listView.setDividerHeight(1);
            }

            listView.setOnItemClickListener(new ForumItemClickListener(this));
        }

        return view;
    }

    /**
     * 加载该论坛
     */
    protected void loadForum(Forum forum) {
        // Each call starts a new SaveForumTask and replaces the loadTask reference with it; a
        // previous task is not cancelled here.
        loadTask = new SaveForumTask(mActivity, 1).execute(forum);
    }

    @Override
    protected void initTitleView() {
        // The title bar shows the more_name string with a back button.
        useCoreTitleViewBack(getResources().getString(R.string.more_name), false, null, null);
    }

}
