/*
 * Paged list of the signed-in user's bookmarked boards, with an edit mode to select and delete
 * several at once. collectPage and totalPage follow the server's paging. loadPage moves
 * collectPage by one within 1..totalPage and reloads. Each FORUM_COLLECT_LIST response overwrites
 * both numbers and merges its boards into collectForums, skipping ones already held. Deleting
 * sends the selected ids as FORUM_FAV_DEL, and the success handler removes the same selections
 * from the list and the adapter. With no user or no boards, the edit and delete controls are
 * hidden and the empty view is shown.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.adapter.CollectForumAdapter;
import com.tortatix.dospy.ui.bbs.vo.CollectForum;
import com.tortatix.dospy.ui.bbs.vo.ForumList;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏版块
 */
public class FragmentCollectForum extends FragmentCommonList {

    /**
     * Created once by createAdapter and reused; the selection state for deletes lives here.
     */
    public CollectForumAdapter collectAdapter;
    protected TextView chooseAllText;
    protected CheckBox chooseAllCheck;
    /**
     * One-based page numbers; totalPage starts at 1 so paging is blocked until a response sets it.
     */
    protected int collectPage = 1;
    protected int totalPage = 1;
    /**
     * Boards merged from every response; onItemClick maps rows into this list.
     */
    protected List<CollectForum> collectForums = new ArrayList<CollectForum>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            updateTitleMenu();
        } else {
            // Leaving the tab ends select mode and drops any selection, so returning never shows
            // stale checks.
            selectAll(false);
            if (collectAdapter != null) {
                collectAdapter.clearSelection();
            }
        }
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void onResume() {
        // Each resume starts over at page 1 with an empty list. The page is reset before
        // super.onResume runs.
        collectPage = 1;
        super.onResume();
        if (collectForums != null) {
            collectForums.clear();
        }
    }

    protected void updateTitleMenu() {
        useCoreTitleViewMenu(getResources().getString(R.string.bbs_name), false, new CollectForumSearchClickListener(this), new CollectEditClickListener(this));
        // With no user or no boards, there is nothing to edit, so the edit and delete actions are
        // hidden.
        if (null == DospyApplication.getInstance().getUser() || collectForums.size() == 0) {
            hideEditAndDel();
            if (null != noRecordImage) {
                showNoRecord();
            }
        }
    }

    public void resetEditMode() {
        selectAll(false);
        showEdit(true);
        collectAdapter.clearSelection();
    }

    public void selectAll(boolean isShow) {
        if (collectAdapter != null) {
            collectAdapter.setSelectable(isShow);
        }
        setChooseAllVisible(isShow);
    }

    public void deleteSelected() {
        // Edit mode is switched off first. The selection is read right after this, and read again
        // when the delete succeeds.
        selectAll(false);

        List<CollectForum> selectedForums = collectAdapter.getSelectedForums();
        if (selectedForums != null && selectedForums.size() > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (int i = 0; i < selectedForums.size(); i++) {
                idsBuilder.append(selectedForums.get(i).getId()).append(",");
            }
            // The loop always leaves a trailing comma, and this drops it: ids 12 and 15 give
            // "12,15," and then "12,15".
            String ids = idsBuilder.toString().substring(0, idsBuilder.toString().length() - 1);
            Map<String, String> params = new HashMap<String, String>();
            RequestManager manager = RequestManager.getInstance(mActivity);
            manager.signParamsWithIds(params, ids);
            params.put("fids", ids);
            addRequest(Parsing.FORUM_FAV_DEL, params, new CollectDataToken(FragmentCollectForum.this), this, true, 1);
        }
    }

    public void initChooseAll() {
        if (chooseAllText == null) {
            chooseAllText = (TextView) chooseAllLayout.findViewById(R.id.choose_all_tv);
            chooseAllText.setText("全选");
        }

        if (chooseAllCheck == null) {
            chooseAllCheck = (CheckBox) chooseAllLayout.findViewById(R.id.choose_all_cb);
            chooseAllCheck.setChecked(false);
        }
        chooseAllCheck.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
    }

    @Override
    protected void loadPage(int direction) {

        // Direction 1 is the previous page and 2 the next. At page 1 going back, or at page 3 of 3
        // going forward, a toast is shown and the page stays put. Any other value reloads the
        // current page.
        if (direction == 1) {

            if (collectPage > 1) {
                --collectPage;
            } else {
                ToastManager.getInstance(getActivity()).show(getString(R.string.first_page));
                collectPage = 1;
            }

        } else if (direction == 2) {

            if (collectPage < totalPage) {
                ++collectPage;
            } else {
                ToastManager.getInstance(getActivity()).show(getString(R.string.last_page));
                collectPage = totalPage;
            }

        }
        loadCollectList();
    }

    protected void loadCollectList() {
        // Without a user nothing is requested; the list is emptied and the empty view shown.
        if (mDospyApplication.getUser() != null) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(collectPage));
            RequestManager manager = RequestManager.getInstance(mActivity);
            manager.signSessionParams(params);
            addRequest(Parsing.FORUM_COLLECT_LIST, params, new ForumListToken(FragmentCollectForum.this), this, true, 1);
        } else if (collectForums != null) {
            collectForums.clear();
            collectAdapter.setForums(collectForums);
            showNoRecord();
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        if (null == collectAdapter) {
            collectAdapter = new CollectForumAdapter(new ArrayList<CollectForum>(), mActivity);
        }
        return collectAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (null == DospyApplication.getInstance().getUser()) {
            ToastManager.getInstance(mActivity.getApplicationContext()).showSystem(getString(R.string.after_login_to_look), true);
            startActivity(ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class));
        } else {
            Intent intent;
            intent = ActivityDospyBase.createIntent(mActivity, FragmentCoreSubject.class);
            // Row positions are one ahead of collectForums indexes, so row 1 opens element 0.
            CollectForum collectForum = collectForums.get(position - 1);
            intent.putExtra("forum", collectForum);
            intent.putExtra("fid", collectForum.getId());
            intent.putExtra("fname", collectForum.getName());
            startActivity(intent);
            AppPreferences.getInstance(getActivity()).addUsedForum(collectForum.getId());
            EventBus.getDefault().post(new ActionEvent<Void>(ActionType.UPDATE_USED_FORUM));
        }
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String tag) {
        super.updateViewForSuccess(parsing, result, tag);
        switch (parsing) {
            case FORUM_COLLECT_LIST:
                ForumList forumList = (ForumList) result;
                // Paging is taken from the server's reply, which replaces whatever loadPage set.
                this.collectPage = forumList.getCurrentPage();
                this.totalPage = forumList.getTotalPage();
                // Each page's boards are appended to what is already held; contains relies on
                // CollectForum equality to skip repeats.
                addForums(forumList.getForum_list());

                if (collectForums.size() > 0) {
                    // The edit button shows only when select mode is off.
                    showEdit(!collectAdapter.isSelectable());
                    collectAdapter.setForums(collectForums);
                } else {
                    hideEditAndDel();
                    showNoRecord();
                }

                break;
            case FORUM_FAV_DEL:
                ToastManager.getInstance(mActivity.getApplicationContext()).showSystem("删除收藏成功", true);
                List<CollectForum> removedForums = collectAdapter.getSelectedForums();
                if (removedForums != null) {
                    // removeAll matches by equality, the same rule addForums uses.
                    collectForums.removeAll(removedForums);
                }
                collectAdapter.removeSelected();
                if (collectForums.size() == 0) {
                    hideEditAndDel();
                    showNoRecord();
                }
                break;
        }
    }

    protected List<CollectForum> addForums(List<CollectForum> forums) {
        if (forums != null) {
            for (CollectForum forum : forums) {
                if (!collectForums.contains(forum)) {
                    collectForums.add(forum);
                }
            }
        }
        // Returns the incoming list, not the merged one.
        return forums;
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String error) {
        super.updateViewForFailed(parsing, error);
        // On any failure with nothing loaded, the empty view replaces the list and editing is
        // hidden.
        if (collectForums != null && collectForums.size() == 0) {
            showNoRecord();
            hideEditAndDel();
        }

    }
}
