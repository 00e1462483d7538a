/*
 * Shows favourite forums with paging, opening and deletion on top of FragmentCommonList. loadPage
 * either rebuilds forums from the database or moves currentPage and calls handleNoNetwork, which
 * sends the signed page request. handleNoNetwork, deleteFavorite and clearFavorites set loading,
 * and updateViewForSuccess and updateViewForFailed reset it; long clicks are refused while it is
 * set. Deletion goes through showDeleteDialog and NewsDeleteDialogListener, which stores the row
 * in pendingDeletePosition so the FAVORITE_FORUM_DELETE reply removes that row.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.activity.subject.SubjectActivity;
import com.tortatix.dospy.adapter.FavoriteNewsAdapter;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.FavoriteForum;
import com.tortatix.dospy.model.FavoriteForumListBean;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.news.bean.NewsItemBean;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists favourite forums. Without a user, the rows come from the local database. Otherwise
 * they come from the paged server list.
 */
public class FragmentMyFavoriteNews extends FragmentCommonList implements AdapterView.OnItemLongClickListener {

    protected DefaultTabData tabData = new DefaultTabData();

    /**
     * Backs the FavoriteNewsAdapter made in createAdapter. Every edit in this class is followed by
     * notifyDataSetChanged.
     */
    protected List<Forum> forums = new ArrayList<Forum>();

    protected List<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();

    /**
     * Index into forums of the row waiting for server deletion. It is -1 until
     * NewsDeleteDialogListener sets it.
     */
    int pendingDeletePosition = -1;

    /**
     * 1-based page that was last requested or reported by the server.
     */
    private int currentPage = 1;

    /**
     * Page count from the last FAVORITE_FORUM_GET reply. It is 1 until then, so paging forward
     * before any reply shows the last-page toast (1 < 1 fails).
     */
    private int totalPages = 1;

    /**
     * True from sending a request until its success or failure callback.
     */
    private boolean loading = false;



    @Override
    protected void bindListView() {
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Long clicks come to this fragment so onItemLongClick can open the delete dialog.
        listView.setOnItemLongClickListener(this);
    }

    /**
     * direction is a code, not a page number. 1 steps back, 2 steps forward, and any other
     * value reloads currentPage. For example, with currentPage 3 and totalPages 3, direction 2 shows
     * the last-page toast and stays on 3.
     */
    @Override
    protected void loadPage(int direction) {

        ((ActivityDospyBase) getActivity()).setPageState(2);
        showContent();
        // Without a user, favourites are read from the database and no request is sent. The lists
        // are rebuilt from empty each time.
        if (DospyApplication.getInstance().getUser() == null) {
            forums.clear();
            newsItems.clear();
            List<FavoriteForum> favoriteForums = DBInstance.getInstance(getActivity()).getAllFavoriteForums();
            DBInstance.getInstance(getActivity()).getAllFavoriteForums();

            // An empty database shows the no-favourite text and leaves the adapter untouched.
            if(favoriteForums.size()>0){
                forums.addAll(convertToForums(favoriteForums));
                adapter.notifyDataSetChanged();
                onDataUpdated();
            }else{
                showError(getString(R.string.no_favorite_news_tip));
            }
        } else {
            if (direction == 1) {
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    ToastManager.getInstance(getActivity()).show(getString(R.string.first_page));
                    currentPage = 1;
                }
            } else if (direction == 2) {
                if (currentPage < totalPages) {
                    currentPage++;
                } else {
                    ToastManager.getInstance(getActivity()).show(getString(R.string.last_page));
                    currentPage = totalPages;
                }
            }
            // Every direction, including a refused step, ends with a request for currentPage.
            handleNoNetwork();

        }
    }

    /**
     * Copies the title, image path and fid of each database row into a new Forum, keeping database
     * order. No other Forum field is set here.
     */
    private List<Forum> convertToForums(List<FavoriteForum> favoriteForums){
        List<Forum> forums = new ArrayList<>();
        for(FavoriteForum favoriteForum:favoriteForums){
            Forum forum = new Forum();
            forum.setTitle(favoriteForum.getTitle());
            forum.setImagepath(favoriteForum.getImagepath());
            forum.setFid(favoriteForum.getFid());
            forums.add(forum);
        }
        return forums;
    }

    public void handleNoNetwork() {

        // Reset in updateViewForSuccess and updateViewForFailed.
        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        // currentPage is clamped before the request: page 5 with 3 total pages sends page 3.
        if (Integer.valueOf(currentPage) > Integer.valueOf(totalPages)) {
            currentPage = totalPages;
        }
        params.put("page", String.valueOf(currentPage));
        RequestManager.getInstance(getActivity()).signParams(params);
        // The reply is parsed with NewsFavoriteListTypeToken and is handled under
        // FAVORITE_FORUM_GET in updateViewForSuccess.
        addRequest(Parsing.FAVORITE_FORUM_GET, params, new NewsFavoriteListTypeToken(this), FragmentMyFavoriteNews.this, true, 1);
    }

    public void deleteFavorite(int fid) {

        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the list request, the fid is also passed to signParams as a separate argument.
        params.put("fid", "" + fid);
        RequestManager.getInstance(getActivity()).signParams(params, fid + "");
        addRequest(Parsing.FAVORITE_FORUM_DELETE, params, new NewsDeleteTypeToken(this), FragmentMyFavoriteNews.this, true, 1);
    }

    public void clearFavorites() {
        // The clear request carries only what signParams adds to an empty map, with no page or
        // fid.
        loading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        RequestManager.getInstance(getActivity()).signParams(params);
        addRequest(Parsing.FAVORITE_FORUM_CLEAR, params, new NewsClearTypeToken(this), FragmentMyFavoriteNews.this, true, 1);
    }

    private void showDeleteDialog(final int position, boolean deleteAll) {

        // Clear-all uses a fixed title and message. A single delete shows the row's title as its
        // message, so position must be a valid forums index.
        String title = deleteAll ? getString(R.string.clear) : (getString(R.string.delete) + getString(R.string.fav_forum));
        new CustomDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(
                        (deleteAll ? ("\u662f\u5426" + getString(R.string.clear) + getString(R.string.fav_forum)) : forums.get(position).getTitle()))
                .setPositiveButton(
                        getString(R.string.ensure),
                        new NewsDeleteDialogListener(this, position, deleteAll)).setNegativeButton(getString(R.string.cancel),
                new NewsDialogDismissListener(this)).create().show();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the forums field, which this class edits before each notifyDataSetChanged.
        return new FavoriteNewsAdapter(getActivity(), forums);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one turns the list view position into a forums index: position 1 opens
        // forums[0].
        position--;
        openForum(position);
    }

    private void openForum(int position) {
        Intent intent = new Intent();
        // The fid and title go to SubjectActivity as the fid and fname extras.
        intent.putExtra("fid", forums.get(position).getFid());
        intent.putExtra("fname", forums.get(position).getTitle());
        intent.setClass(getActivity(), SubjectActivity.class);
        startActivity(intent);
        AppPreferences.getInstance(getActivity()).addUsedForum(forums.get(position).getFid());
        // 数据变动，新增常用版块
        EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_USED_FORUM));

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // While a request is pending, a system toast is shown and the event is consumed, so no
        // dialog opens over a list that is about to change.
        if (loading) {
            ToastManager.getInstance(getActivity()).showSystem("刷新中，请稍后...", false);
            return true;
        }

        // Uses the same one-row offset as onItemClick: position 1 offers to delete forums[0].
        showDeleteDialog(position - 1, false);
        return true;
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object data, String message) {
        refreshListView.onRefreshComplete();
        loading = false;
        // Each case handles one of the request types sent above; any other type goes to the
        // superclass.
        switch (parsing) {
            case FAVORITE_FORUM_GET:
                FavoriteForumListBean favoriteForumList = (FavoriteForumListBean) data;
                // The server's page values replace currentPage and totalPages, which loadPage and
                // handleNoNetwork then clamp against.
                currentPage = Integer.valueOf(favoriteForumList.getCurrent_page());
                totalPages = Integer.valueOf(favoriteForumList.getTotal_page());

                // The page's rows replace the list rather than being appended to it.
                forums.clear();
                forums.addAll(favoriteForumList.getCategory_list());
                if (forums != null && forums.size() == 0) {
                    showError(getActivity().getString(R.string.no_favorite_forum_tip));
                }else{
                    showContent();
                }
                refreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                break;
            case FAVORITE_FORUM_DELETE:
                AnalyticsHelper.trackEvent(getActivity(), "del_favorite_category");
                // The stored row is removed only while its index still fits the list, and its fid
                // is also removed from AppPreferences.
                if (pendingDeletePosition < forums.size()) {
                    AppPreferences.getInstance(getActivity()).removeFavForum(forums.get(pendingDeletePosition).getFid());
                    forums.remove(pendingDeletePosition);
                    adapter.notifyDataSetChanged();
                    if (forums != null && forums.size() == 0) {
                        // When a delete empties a page after the first, the previous page is
                        // loaded: deleting the only row on page 3 sets currentPage to 2, and
                        // loadPage(0) requests page 2.
                        if (currentPage > 1) {
                            currentPage--;
                            loadPage(0);
                        } else {
                            showError(getActivity().getString(R.string.no_favorite_forum_tip));
                        }
                    }
                }

                break;
            case FAVORITE_FORUM_CLEAR:
                AnalyticsHelper.trackEvent(getActivity(), "clear_favorite_category");
                // Clearing also calls clearFavForums on AppPreferences before the list is emptied.
                AppPreferences.getInstance(getActivity()).clearFavForums();
                forums.clear();
                adapter.notifyDataSetChanged();
                if (forums != null && forums.size() == 0) {
                    showError(getActivity().getString(R.string.no_favorite_forum_tip));
                }
                break;
            default:
                super.updateViewForSuccess(parsing, data, message);
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String message) {
        // After a failure the empty text appears only when no rows are shown, so a failed refresh
        // keeps the previous page visible.
        if(forums.isEmpty()){
            showError(getActivity().getString(R.string.no_favorite_forum_tip));}
        loading = false;
        super.updateViewForFailed(parsing, message);
    }

    @Override
    public void onEventMainThread(ActionEvent event) {
        switch (event.getAction()) {
            // Opens the clear-all dialog only when there are rows. Position 0 is passed but is not
            // read for clear-all.
            case CLEAR_FORUM:
                if (!forums.isEmpty()) {
                    showDeleteDialog(0, true);
                }
                break;
            case MODE_CHANGE:
                // Only redraws the existing rows; no data is reloaded.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
