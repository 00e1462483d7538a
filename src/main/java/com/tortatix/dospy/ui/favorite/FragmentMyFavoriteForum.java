/*
 * Shows favourite forums in a pull-to-refresh list. Logged-out users get the forums stored in the
 * local database, and logged-in users get a paged list from the server. A long press asks for
 * confirmation before deleting that forum on the server, and a CLEAR_FORUM event asks before
 * clearing them all. Each of the three requests sets isRefreshing, and both the success and
 * failure callbacks clear it; long presses are refused while it is set. Server results are written
 * into forums, which the adapter renders.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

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
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.util.AnalyticsHelper;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class FragmentMyFavoriteForum extends FragmentCommonList implements
		AdapterView.OnItemLongClickListener {

	protected DefaultTabData tabData = new DefaultTabData();

	protected List<Forum> forums = new ArrayList<Forum>();
	/**
	 * Index into forums whose entry the delete success branch removes, provided it is below
	 * forums.size().
	 */
	int selectedPosition = -1;
	private int currentPage = 1;
	private int totalPages = 1;
	/**
	 * Stays true from sending a get, delete or clear request until its success or failure
	 * callback, and blocks long-press deletes in the meantime.
	 */
	private boolean isRefreshing = false;

	@Override
	protected void bindListView() {
		// Attaches both click and long-click handling to the inner list of the pull-to-refresh
		// view.
		listView = refreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void loadPage(int direction) {
		((ActivityDospyBase) getActivity()).setPageState(1);
		// The page state is set and the content shown before either branch runs.
		showContent();
		UserStore userStore = UserStore
				.getInstance(getActivity());
		// When logged out, direction is ignored and the list is rebuilt from the locally stored
		// favourites. An empty store shows the no-favourite tip instead.
		if (!userStore.isLoggedIn()) {
			forums.clear();
			List<FavoriteForum> favs = DBInstance.getInstance(getActivity())
					.getAllFavoriteForums();
			if (favs.size() <= 0) {
				showError(getString(R.string.no_favorite_forum_tip));
			} else {
				forums.addAll(convertToForums(favs));
				adapter.notifyDataSetChanged();
				onDataUpdated();
			}
		} else {
			// Paging works as in the thread list: on page 2 of 2, going forward shows the
			// last-page toast and stays on 2, and direction 0 simply reloads the current page.
			if (direction == 1) {// 上一页
				if (currentPage > 1) {
					currentPage--;
				} else {
					ToastManager.getInstance(getActivity()).show(
							getString(R.string.first_page));
					currentPage = 1;
				}
			} else if (direction == 2) {// 下一页
				if (currentPage < totalPages) {
					currentPage++;
				} else {
					ToastManager.getInstance(getActivity()).show(
							getString(R.string.last_page));
					currentPage = totalPages;
				}
			}
			refreshForums();
		}
	}

	/**
	 * Copies only the title, image path and fid into each Forum.
	 */
	private List<Forum> convertToForums(List<FavoriteForum> favs) {
		List<Forum> forums = new ArrayList<Forum>();
		for (FavoriteForum fav : favs) {
			Forum forum = new Forum();
			forum.setTitle(fav.getTitle());
			forum.setImagepath(fav.getImagepath());
			forum.setFid(fav.getFid());
			forums.add(forum);
		}
		return forums;
	}

	// 刷新论坛
	public void refreshForums() {
		isRefreshing = true;
		Map<String, String> p = new HashMap<String, String>();
		// A page past the last known page is pulled back before sending, so page 4 with 3 pages
		// sends 3.
		if(Integer.valueOf(currentPage)>Integer.valueOf(totalPages)){
			currentPage=totalPages;
		}
		p.put("page", String.valueOf(currentPage));
		RequestManager.getInstance(getActivity()).signParams(p);
		addRequest(Parsing.FAVORITE_FORUM_GET, p,
				new FavoriteForumListTypeToken(this),
				FragmentMyFavoriteForum.this, true, 1);
	}

	// 刪除論壇
	public void deleteForum(int fid) {
		isRefreshing = true;
		Map<String, String> p = new HashMap<String, String>();
		p.put("fid", fid + "");
		// The fid goes into the signing and is also sent as the fid parameter.
		RequestManager.getInstance(getActivity()).signParams(p, fid + "");
		addRequest(Parsing.FAVORITE_FORUM_DELETE, p,
				new FavoriteForumDeleteTypeToken(this),
				FragmentMyFavoriteForum.this, true, 1);
	}

	// 清空收藏的论坛
	public void clearForums() {
		isRefreshing = true;
		HashMap<String, String> p = new HashMap<String, String>();
		RequestManager.getInstance(getActivity()).signParams(p);
		addRequest(Parsing.FAVORITE_FORUM_CLEAR, p,
				new FavoriteForumClearTypeToken(this),
				FragmentMyFavoriteForum.this, true, 1);
	}

	private void showConfirmDialog(int position, boolean isClear) {
		// Because + binds tighter than ?:, a clear dialog's title is the clear string alone, while
		// a delete dialog's title is the delete string followed by the fav_forum string.
		String title = isClear ? getString(R.string.clear) : getString(
				R.string.delete)
				+ getString(R.string.fav_forum);
		new CustomDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(
						isClear ? "是否"
								+ getString(R.string.clear)
								+ getString(R.string.fav_forum) : forums.get(
								position).getTitle())
				.setPositiveButton(getString(R.string.ensure),
						new ForumDeleteDialogListener(this, position, isClear))
				.setNegativeButton(getString(R.string.cancel),
						new ForumDialogDismissListener(this)).create().show();

	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	/**
	 * @see com.tortatix.dospy.ui.common.fragment.FragmentCommonList#createAdapter()
	 */
	@Override
	protected BaseAdapter createAdapter() {
		return new FavoriteNewsAdapter(getActivity(), forums);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted by one, so tapped position 1 opens forums index 0.
		openForum(position - 1);
	}

	private void openForum(int position) {
		Intent intent = new Intent();
		intent.putExtra("fid", forums.get(position).getFid());
		intent.putExtra("fname", forums.get(position).getTitle());
		intent.setClass(getActivity(), SubjectActivity.class);
		startActivity(intent);
		// Opening a forum records it as recently used and posts UPDATE_USED_FORUM on the event
		// bus.
		AppPreferences.getInstance(getActivity()).addUsedForum(
				forums.get(position).getFid());
		EventBus.getDefault().post(
				new ActionEvent<>(ActionType.UPDATE_USED_FORUM));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// While a request is pending, a toast replaces the dialog; either way the long press is
		// consumed.
		if (isRefreshing) {
			ToastManager.getInstance(getActivity()).showSystem(
					"刷新中，请稍后...", false);
		} else {
			showConfirmDialog(position - 1, false);
		}
		return true;
	}

	@Override
	protected void initTitleView() {

	}

	@Override
	protected void updateViewForSuccess(Parsing action, Object result,
			String msg) {
		// Every success, including actions passed on to the base class, ends the refresh indicator
		// and clears isRefreshing.
		refreshListView.onRefreshComplete();
		isRefreshing = false;
		switch (action) {
		case FAVORITE_FORUM_GET:
			FavoriteForumListBean listBean = (FavoriteForumListBean) result;
			// The server's page numbers replace the local ones, and that page's forums replace the
			// whole list.
			currentPage = Integer.valueOf(listBean.getCurrent_page());
			totalPages = Integer.valueOf(listBean.getTotal_page());
			forums.clear();
			forums.addAll(listBean.getCategory_list());
			if (forums != null && forums.size() == 0) {
				showError(getActivity().getString(R.string.no_favorite_forum_tip));
			} else {
				showContent();
			}
			refreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			break;
		case FAVORITE_FORUM_DELETE:
			AnalyticsHelper.trackEvent(getActivity(), "del_favorite_category");
			// A successful delete removes the selected forum from the stored favourites in
			// AppPreferences and from the displayed list.
			if (selectedPosition < forums.size()) {
				AppPreferences.getInstance(getActivity()).removeFavForum(
						forums.get(selectedPosition).getFid());
				forums.remove(selectedPosition);
				adapter.notifyDataSetChanged();
				if (forums != null && forums.size() == 0) {
					// If this removal empties a page beyond the first, a reload of the
					// previous page follows instead of the empty tip.
					if(currentPage>1){
						currentPage=currentPage-1;
						// Direction 0 takes the logged-in path without moving the page, so this
						// requests the page that was just decremented.
						loadPage(0);
					}else{
					showError(getActivity().getString(R.string.no_favorite_forum_tip));
					}
				}
			}
			break;
		case FAVORITE_FORUM_CLEAR:
			AnalyticsHelper.trackEvent(getActivity(), "clear_favorite_category");
			// Clears the stored favourites as well as the displayed list, which is then empty, so
			// the tip is always shown.
			AppPreferences.getInstance(getActivity()).clearFavForums();
			forums.clear();
			adapter.notifyDataSetChanged();
			if (forums != null && forums.size() == 0) {
				showError(getActivity().getString(R.string.no_favorite_forum_tip));
			}
			break;
		default:
			super.updateViewForSuccess(action, result, msg);
			break;
		}
	}

	@Override
	protected void updateViewForFailed(Parsing action, String message) {
		// The tip appears only when nothing is listed, and isRefreshing is reset before the base
		// failure handling runs.
		if (forums.isEmpty()) {
			showError(getActivity().getString(R.string.no_favorite_forum_tip));
			
		}
		isRefreshing = false;
		super.updateViewForFailed(action, message);
	}

	@Override
	public void onEventMainThread(
			ActionEvent event) {
		switch (event.getAction()) {
		case CLEAR_FORUM:
			// Position 0 only fills the argument, because the clear dialog's text does not read
			// it; MODE_CHANGE just redraws the rows.
			if (!forums.isEmpty()) {
				showConfirmDialog(0, true);
			}
			break;
		case MODE_CHANGE:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
