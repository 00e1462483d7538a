/*
 * Lists the logged-in user's collected threads page by page and lets them be selected and deleted
 * on the server. loadPage keeps currentPage within 1..totalPages, and requestThreads fetches that
 * page. updateViewForSuccess then merges the results into collectionThreads, which the adapter
 * displays. The selection is held in the adapter: deleteSelected sends the selected tids, and when
 * the delete succeeds the adapter's selection is removed from both the list and the adapter.
 * Visibility changes refresh the title bar, or leave select mode and clear the selection.
 */
package com.tortatix.dospy.ui.favorite;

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
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.favorite.adapter.CollectionAdapter;
import com.tortatix.dospy.ui.favorite.vo.CollectionList;
import com.tortatix.dospy.ui.favorite.vo.CollectionThread;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class FragmentCollectThread extends FragmentCommonList {

    private static final String TAG = FragmentCollectThread.class
            .getSimpleName();
    TextView chooseAllText;
    private CheckBox chooseAllCheckBox;
    CollectionAdapter<CollectionThread> collectionAdapter;
    /**
     * Holds the threads of every fetched page. addThreads only appends threads that are not
     * already present, and onResume clears the list so a resumed screen refills it.
     */
    private List<CollectionThread> collectionThreads = new ArrayList<CollectionThread>();
    /**
     * One-based page index kept within 1..totalPages by loadPage. Both values are overwritten with
     * the server's numbers after each successful fetch.
     */
    private int currentPage = 1;
    private int totalPages = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible rebuilds the title bar. Becoming hidden leaves select mode, hides the
        // choose-all row and drops any selection, so a selection does not survive a tab switch.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateTitleView();
        } else {
            updateChooseMode(false);
            if (collectionAdapter != null) {
                collectionAdapter.clearSelection();
            }
        }
    }

    @Override
    public void onResume() {
        // The page is reset before the base resume runs, and the accumulated threads are cleared
        // after it.
        currentPage = 1;
        super.onResume();
        if (collectionThreads != null) {
            collectionThreads.clear();
        }
    }

    @Override
    protected void initTitleView() {

    }

    private void updateTitleView() {
        // Installs the collection title with an edit listener bound to this fragment. With no
        // logged-in user or no loaded threads, edit and delete are hidden, and the empty tip is
        // shown once its image view exists.
        useCoreTitleViewBack(getString(R.string.core_collection), false, null,
                new CollectThreadEditListener(this));
        if (DospyApplication.getInstance().getUser() == null
                || collectionThreads.size() == 0) {
            hideEditAndDel();
            if (noRecordImage != null) {
                showNoRecord();
            }
        }
    }

    /**
     * 进入编辑状态
     */
    final void enterEditMode() {
        // Select mode is switched off before showEdit(true), and any earlier selection is cleared.
        updateChooseMode(false);
        showEdit(true);
        collectionAdapter.clearSelection();
    }

    void updateChooseMode(boolean isChoose) {
        // The adapter may not exist yet, in which case only the choose-all row is toggled.
        if (collectionAdapter != null) {
            collectionAdapter.setSelectMode(isChoose);
        }
        setChooseAllVisible(isChoose);
    }

    /**
     * 删除选中的收藏
     */
    final void deleteSelected() {
        // Select mode is switched off first; the selection is then read from the adapter and read
        // again when the delete succeeds.
        updateChooseMode(false);
        List<CollectionThread> cts = collectionAdapter.getSelectedThreads();
        if (null != cts && cts.size() > 0) {
            // Joins the tids with commas and drops the trailing comma, so tids 12 and 34 give
            // "12,34". The size check above keeps the builder non-empty, so the substring end is
            // never negative.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < cts.size(); i++) {
                builder.append(cts.get(i).getTid()).append(",");
            }
            String tids = builder.toString().substring(0,
                    builder.toString().length() - 1);

            Map<String, String> paramsMap = new HashMap<String, String>();
            // The joined tids go into the session signing and are also sent as the tids parameter.
            RequestManager.getInstance(mActivity).signSessionParams(paramsMap,
                    tids);

            paramsMap.put("tids", tids);
            addRequest(Parsing.THREAD_FAV_DELETE, paramsMap,
                    new CollectThreadTypeToken(this), this, true,
                    1);
        }
    }

    /**
     * 初始化全選相關view
     */
    final void bindChooseAllViews() {
        // Both views are looked up once from chooseAllLayout and cached, while the checked-change
        // listener is attached again on every call.
        if (null == chooseAllText) {
            chooseAllText = (TextView) chooseAllLayout.findViewById(R.id.choose_all_tv);
            chooseAllText.setText("全选");
        }
        if (null == chooseAllCheckBox) {
            chooseAllCheckBox = (CheckBox) chooseAllLayout.findViewById(R.id.choose_all_cb);
            chooseAllCheckBox.setChecked(false);
        }
        chooseAllCheckBox
                .setOnCheckedChangeListener(new SelectAllCheckedListener(this));
    }

    @Override
    protected void loadPage(int direction) {
        // Direction 1 steps back and 2 steps forward; any other value reloads the current page. On
        // page 1 of 3, going back shows the first-page toast and stays on 1; on page 3 of 3, going
        // forward shows the last-page toast and stays on 3.
        if (direction == 1) {// 上一页
            if (currentPage > 1) {
                currentPage--;
            } else {
                ToastManager.getInstance(getActivity()).show(
                        getString(R.string.first_page));// 第一页
                currentPage = 1;
            }
        } else if (direction == 2) {// 下一页
            if (currentPage < totalPages) {
                currentPage++;
            } else {
                ToastManager.getInstance(getActivity()).show(
                        getString(R.string.last_page));// 最后一页
                currentPage = totalPages;
            }
        }
        requestThreads();
    }

    private void requestThreads() {
        // Nothing is requested without a logged-in user. The list is emptied instead, handed to
        // the adapter, and the empty tip is shown.
        if (mDospyApplication.getUser() != null) {
            Map<String, String> hashMap = new HashMap<String, String>();
            RequestManager.getInstance(mActivity).signSessionParams(hashMap);
            hashMap.put("page", String.valueOf(currentPage));
            addRequest(Parsing.FAVORITE_THREAD_GET, hashMap,
                    new CollectionListTypeToken(this), this, true,
                    1);
        } else {
            if (collectionThreads != null) {
                collectionThreads.clear();
                collectionAdapter.setThreads(collectionThreads);
                showNoRecord();
            }
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is created once and reused, so select mode, selection and deletion all act
        // on the same instance.
        if (collectionAdapter == null) {
            collectionAdapter = new CollectionAdapter<CollectionThread>(
                    new ArrayList<CollectionThread>(), mActivity);
        }
        return collectionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A logged-out tap shows a toast and opens the login screen instead of the thread.
        if (DospyApplication.getInstance().getUser() == null) {
            ToastManager.getInstance(mActivity.getApplicationContext())
                    .showSystem(getString(R.string.after_login_to_look),
                            true);
            Intent intent = ActivityDospyBase.createIntent(mActivity,
                    FragmentCoreLogin.class);
            startActivity(intent);
        } else {
            Intent intent = ActivityDospyBase.createIntent(mActivity,
                    FragmentSubjectDetail.class);
            com.tortatix.dospy.ui.bbs.vo.Thread subject = new com.tortatix.dospy.ui.bbs.vo.Thread();

            // 列表第一项是头部，位置减一
            int tmp = position - 1;
            // Tapped position 1 maps to collectionThreads index 0.
            CollectionThread ct = collectionThreads.get(tmp);
            subject.setFid(ct.getFid());
            subject.setTid(ct.getTid());
            subject.setSubject(ct.getSubject());
            intent.putExtra("subject", subject);
            startActivity(intent);

            // Opening a thread also records its forum as recently used and posts UPDATE_USED_FORUM
            // on the event bus.
            AppPreferences.getInstance(getActivity())
                    .addUsedForum(ct.getFid());
            EventBus.getDefault().post(
                    new ActionEvent<>(ActionType.UPDATE_USED_FORUM));
        }
    }

    @Override
    protected void updateViewForSuccess(Parsing action, Object result,
                                        String msg) {
        super.updateViewForSuccess(action, result, msg);
        switch (action) {
            case FAVORITE_THREAD_GET:
                CollectionList list = (CollectionList) result;
                // The server's page numbers replace the local ones. addThreads appends, so threads
                // from pages fetched earlier stay in the list.
                currentPage = list.getCurrentPage();
                totalPages = list.getTotalPage();
                addThreads(list.getSubJect());
                if (collectionThreads.size() > 0) {
                    // Edit is shown only while the adapter is not in select mode.
                    showEdit(collectionAdapter.isSelectMode() ? false : true);
                    collectionAdapter.setThreads(collectionThreads);
                } else {
                    showNoRecord();
                    hideEditAndDel();
                }
                break;
            case THREAD_FAV_DELETE:
                ToastManager.getInstance(mActivity.getApplicationContext())
                        .showSystem("删除收藏成功",
                                true);

                // The adapter's current selection is removed from both the fragment's list and the
                // adapter, which keeps the two in step.
                collectionThreads
                        .removeAll(collectionAdapter.getSelectedThreads());
                collectionAdapter.deleteSelected();

                // 如果删除全部，则显示空提示
                if (collectionThreads.size() == 0) {
                    hideEditAndDel();
                    showNoRecord();
                }

                break;

        }
    }

    private void addThreads(List<CollectionThread> threads) {
        if (null != threads) {
            for (CollectionThread thread : threads) {
                // Duplicates are judged by CollectionThread.equals through contains, so threads
                // returned again on a reload are skipped.
                if (!(collectionThreads.contains(thread))) {
                    collectionThreads.add(thread);
                }
            }
        }
    }

    @Override
    protected void updateViewForFailed(Parsing action, String message) {
        super.updateViewForFailed(action, message);
        // The empty state appears only if nothing was loaded before, so an existing list stays
        // visible after a failed request.
        if (collectionThreads != null && collectionThreads.size() == 0) {
            showNoRecord();
            hideEditAndDel();
        }
    }
}
