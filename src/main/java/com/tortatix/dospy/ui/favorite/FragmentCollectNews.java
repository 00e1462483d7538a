/*
 * Shows the signed-in user's favorited news as a paged list with a select-and-delete mode.
 * loadPage moves startIndex by pageSize, and requestFavoriteList sends a signed NEWS_FAVORITE_LIST
 * request. updateViewForSuccess merges each returned page into newsList, hands it to the adapter,
 * and switches between the edit control and the empty view. In select mode the adapter tracks
 * checked items; deleteSelected sends their ids as one comma-joined string, and on
 * DELETE_NEWS_FAVORITE success those items leave both newsList and the adapter.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.favorite.adapter.CollectNewsAdapter;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.news.FragmentCoreNewsDetail;
import com.tortatix.dospy.ui.news.model.NewsFavoriteList;
import com.tortatix.dospy.ui.news.model.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCollectNews extends FragmentCommonList {

    private final static String TAG = "FragmentCollectThread";
    CollectNewsAdapter adapter;
    /**
     * Pages accumulate here through addNews, so it can hold more than one page at once.
     */
    private List<NewsItem> newsList = new ArrayList<NewsItem>();//新闻收藏列表
    private int startIndex = 0;//收藏的起始序号，从0开始
    private final int pageSize = 10;//每页显示的数量
    private int totalCount;//总的收藏数量
    private CheckBox chooseAllCheckBox;
    TextView chooseAllText;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { //判断 Fragment是否可见
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //用户可见
            refreshEditView();
        } else {
            setEditing(false);
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsList != null) {
            // Emptied on every resume, so until the next list response arrives refreshEditView
            // sees no items and shows the empty state.
            newsList.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    public void onNightThemeUI() {
        super.onNightThemeUI();
    }

    @Override
    public void onDayThemeUI() {
        super.onDayThemeUI();
    }

    private void refreshEditView() {
        useCoreTitleViewBack(getString(R.string.core_collection), false, null, new CollectNewsEditListener(this));

        // The edit control is hidden both when nobody is signed in and when the list is empty.
        if (DospyApplication.getInstance().getUser() == null || newsList.size() == 0) { //用户未登录或没有收藏
            hideEditAndDel();
            if (listView != null) {
                showNoRecord();
            }
        }
    }

    /**
     * Leaves select mode, shows the edit control and clears any checks; adapter must already
     * exist.
     */
    final void enterEditMode() {
        setEditing(false);
        showEdit(true);
        adapter.clearSelection();
    }

    private void setEditing(boolean editing) {

        if (adapter != null) {
            adapter.setSelectMode(editing);
        }
        // Choose-all visibility follows the mode even when no adapter exists yet.
        setChooseAllVisible(editing);
    }

    /**
     * Select mode is turned off first but the adapter keeps its selection, which the
     * DELETE_NEWS_FAVORITE success branch then removes from newsList and the adapter.
     */
    final void deleteSelected() {
        setEditing(false);
        List<NewsItem> list = adapter.getSelectedThreads();
        if (list != null && list.size() > 0) {
            StringBuilder newsIdList = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                newsIdList.append(list.get(i).getNewsId() + ",");
            }
            // Drops the trailing comma: ids 12 and 34 give "12,34," and then "12,34".
            String finalNewsIdList = newsIdList.toString().substring(0, newsIdList.toString().length() - 1);
            Map<String, String> params = new HashMap<>();
            RequestManager.getInstance(mActivity).signParamsWithIds(params, finalNewsIdList);
            // The signature covers the same id list that goes out as newsId.
            params.put("newsId", finalNewsIdList);

            addRequest(Parsing.DELETE_NEWS_FAVORITE, params, new CollectNewsDeleteListener(this), this, true, 0);
        }

    }

    final void initChooseAll() {
        if (chooseAllText == null) {
            // Views are looked up once and cached, but the checked listener below is set again on
            // every call.
            chooseAllText = (TextView) getView().findViewById(R.id.choose_all_tv);
            chooseAllText.setText("全选");
        }
        if (chooseAllCheckBox == null) {
            chooseAllCheckBox = (CheckBox) getView().findViewById(R.id.choose_all_cb);
            chooseAllCheckBox.setChecked(false);
        }
        chooseAllCheckBox.setOnCheckedChangeListener(new CollectNewsCheckedListener(this));


    }

    /**
     * direction 1 steps back a page and 2 steps forward; any other value just reloads. Forward
     * only advances while the next page still starts below totalCount. A request
     * is sent even after the first-page or last-page toast.
     */
    @Override
    protected void loadPage(int direction) {
        if (direction == 1) {
            if (startIndex > 0) {
                startIndex -= pageSize;
            } else {
                ToastManager.getInstance(mActivity).show(this.getString(R.string.first_page));
                startIndex = 0;
            }
        } else if (direction == 2) {
            // With pageSize 10 and totalCount 25, forward from 10 goes to 20 because 20 < 25, and
            // from 20 it stays put because 30 is not below 25.
            if (startIndex + pageSize < totalCount) {
                startIndex += pageSize;
            } else {
                ToastManager.getInstance(mActivity).show(this.getString(R.string.last_page));
            }
        }

        requestFavoriteList();
    }

    private void requestFavoriteList() {
        // Without a network nothing is sent and the view is left as it is.
        if (NetworkUtil2.isNetworkAvailable(mActivity)) {
            if (mDospyApplication.getUser() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("startIndex", String.valueOf(startIndex));
                // chunkSize carries the end index rather than the page size: startIndex 20 sends
                // chunkSize 30.
                params.put("chunkSize", String.valueOf(startIndex + pageSize));
                Logger.debug(TAG, "mStartIndex:" + startIndex + "  mChunkSize + mStartIndex:"
                        + (startIndex + pageSize));
                RequestManager.getInstance(mActivity).signParams(params);

                addRequest(Parsing.NEWS_FAVORITE_LIST, params, new CollectNewsListListener(this), this, true, 0);
            } else {
                // A signed-out user gets an empty adapter and the no-record view; adapter must
                // already exist.
                if (newsList != null) {
                    newsList.clear();
                    adapter.setThreads(newsList);
                    showNoRecord();
                }
            }
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built once and reused, so the base list always gets the same adapter instance.
        if (adapter == null) {
            adapter = new CollectNewsAdapter(new ArrayList<NewsItem>(), mActivity);
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // A signed-out tap shows a toast and opens the login screen instead of the article.
        if (DospyApplication.getInstance().getUser() == null) {
            ToastManager.getInstance(mActivity.getApplicationContext()).showSystem(getString(R.string
                    .after_login_to_look), true);
            startActivity(ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class));
        } else {
            Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentCoreNewsDetail.class);
            // Row positions are one ahead of newsList indexes, so row 1 opens newsList.get(0).
            intent.putExtra("news_id", newsList.get(position - 1).getNewsId());
            intent.putExtra("news_photo_url", newsList.get(position - 1).getPhotoUrl());
            Logger.debug(TAG, "mCollectNewsList：" + newsList.toString());
            startActivity(intent);
        }
    }

    @Override
    protected void updateViewForSuccess(Parsing requestType, Object result, String desc) {
        super.updateViewForSuccess(requestType, result, desc);
        switch (requestType) {
            case NEWS_FAVORITE_LIST:
                NewsFavoriteList newsFavoriteTask = (NewsFavoriteList) result;
                // This total bounds forward paging in loadPage.
                totalCount = newsFavoriteTask.getTotalCount();
                Logger.debug(TAG, "mCollectNewsList：" + newsList.toString());
                // The new page is appended to the current items, not swapped in.
                addNews(newsFavoriteTask.getNewsList());
                if (newsList.size() > 0) {
                    // The edit control stays hidden while select mode is active.
                    showEdit(adapter.isSelectMode() ? false : true);
                    adapter.setThreads(newsList);
                } else {
                    showNoRecord();
                    hideEditAndDel();
                }
                break;
            case DELETE_NEWS_FAVORITE:
                ToastManager.getInstance(mActivity.getApplicationContext()).showSystem("删除收藏成功", true);
                // Selected items leave newsList first, then the adapter drops its own copies.
                newsList.removeAll(adapter.getSelectedThreads());
                adapter.deleteSelected();
                if (newsList.size() == 0) {
                    hideEditAndDel();
                    showNoRecord();
                }
                break;
        }
    }

    /**
     * A null page adds nothing; items already in newsList, as judged by NewsItem equality, are
     * skipped.
     */
    void addNews(List<NewsItem> news) {
        if (news != null) {
            for (NewsItem newsData : news) {
                if (!newsList.contains(newsData)) {
                    newsList.add(newsData);
                }
            }
        }
    }

    @Override
    protected void updateViewForFailed(Parsing requestType, String message) {
        super.updateViewForFailed(requestType, message);
        // The empty view replaces an empty list only when the network is up; offline failures
        // leave this view to the base handling.
        if (NetworkUtil2.isNetworkAvailable(mActivity)) {
            if (newsList != null && newsList.size() == 0) {
                showNoRecord();
                hideEditAndDel();
            }
        }
    }

}
