/*
 * Base for a board list: an expandable list of brand groups, each holding sub-boards, inside a
 * pull-to-refresh wrapper and a ViewFlipper whose child 0 is the list and child 1 the error page.
 * Once the activity exists, views are injected, the list is set up, listeners are bound and the
 * subclass's loadData runs. Results return through updateViewForSuccess and updateViewForFailed.
 * Tapping a sub-board saves it in a background task, opens its topic screen, records it as used
 * and posts an update event.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.bbs.adapter.ForumBrandAdapter;
import com.tortatix.dospy.ui.bbs.task.SaveForumTask;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.ui.bbs.vo.ForumBrandResult;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFragmentForum extends FragmentBase implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    protected ForumBrandAdapter adapter;
    protected Bundle arguments;

    @LayoutId(layoutId = R.id.viewFlipper)
    protected ViewFlipper viewFlipper;
    @LayoutId(layoutId = R.id.expandable_list)
    protected PullToRefreshExpandableListView pullToRefreshList;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorText;
    @LayoutId(layoutId = R.id.no_record_error)
    RelativeLayout noRecordLayout;
    @LayoutId(layoutId = R.id.error_layout)
    protected View errorLayout;
    protected  ExpandableListView listView;
    /**
     * The list that openSubforum indexes into; subclasses fill it, and it is handed to the adapter
     * at creation.
     */
    protected List<ForumBrandResult> forumBrandResults = new ArrayList<ForumBrandResult>();
    /**
     * Holds the most recent save task so a subclass can cancel it when fresh results arrive.
     */
    protected AsyncTask<Forum,Void,Void> forumTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forum, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before anything below, because every @LayoutId field is null until injection
        // fills it.
        ViewInjector.injectHierarchy(this, getView(), true);
        // Pull-down stays off until the first response arrives, which switches it to
        // PULL_FROM_START on success or failure.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        initListView();
        bindListeners();
        refresh();
    }

    private void refresh() {
        loadData();
    }

    /**
     * Tapping the error page shows the boards again: reloads the list.
     */
    void showSubject() {
        showContentView();
        refresh();
    }

    private void bindListeners() {
        pullToRefreshList.setOnRefreshListener(new ForumRefreshListener(this));
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
    }

    private void initListView() {
        listView = pullToRefreshList.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        noRecordLayout.setVisibility(View.GONE);
        adapter = new ForumBrandAdapter(forumBrandResults, mActivity);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setChildDivider(null);
        // A tap on the error layout calls showSubject, which flips back to the list and reloads.
        errorLayout.setOnClickListener(new ForumClickListener(this));
    }

    public abstract void loadData();

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openSubforum(groupPosition, childPosition);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void openSubforum(int groupPosition, int childPosition) {
        // groupPosition picks the brand and childPosition the sub-board inside it, both indexes
        // into forumBrandResults.
        Forum forum = forumBrandResults.get(groupPosition).getSubforum().get(childPosition);
        startLoadForum(forum);
        Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentCoreSubject.class);
        intent.putExtra("forum", forum);
        intent.putExtra("fid", forum.getId());
        intent.putExtra("fname", forum.getName());
        startActivity(intent);
        AppPreferences.getInstance(getActivity()).addUsedForum(forum.getId());
        EventBus.getDefault().post(new ActionEvent<Void>(ActionType.UPDATE_USED_FORUM));
    }

    private void startLoadForum(Forum forum) {
        forumTask = new SaveForumTask(mActivity, 1).execute(forum);
    }

    protected void showErrorView() {
        // Child 1 of the flipper is the error page; showContentView flips back to child 0.
        viewFlipper.setDisplayedChild(1);
        noRecordLayout.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.error_msg_no_data));
    }

    protected void showContentView() {
        viewFlipper.setDisplayedChild(0);
    }
    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String tag) {
        super.updateViewForSuccess(parsing, result, tag);
        switch (parsing) {
            case FORUM_LIST:
                // Pull-down is enabled from here on, and any refresh spinner still showing is
                // closed.
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshList.onRefreshComplete();
                // The result for FORUM_LIST is cast unchecked to a list of brand groups.
                List<ForumBrandResult> results = (List<ForumBrandResult>) result;
                showForums(results);
                showContentView();
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String error) {
        super.updateViewForFailed(parsing, error);
        // The spinner is closed and pull-down enabled, as on success, so the user can retry by
        // pulling.
        pullToRefreshList.onRefreshComplete();
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ToastManager.getInstance(getActivity()).show(error);
        errorText.setText(error);
    }

    protected void showForums(List<ForumBrandResult> results) {
        adapter.setGroups(results);
        adapter.notifyDataSetChanged();
        // Only the first group opens on its own after each load.
        listView.expandGroup(0);
    }

    @Override
    public void onEventMainThread(ActionEvent event) {
        switch (event.getAction()) {
            // REFURSH_FORUM reloads through the same path as a pull-down; MODE_CHANGE only redraws
            // the rows.
            case REFURSH_FORUM:
                onRefresh();
                break;
            case MODE_CHANGE:
                adapter.notifyDataSetChanged();
        }
    }

}
