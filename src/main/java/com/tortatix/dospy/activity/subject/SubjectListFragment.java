/*
 * Shows one page of a board's threads in one sort order inside SubjectActivity, which
 * getActivity() is cast to throughout, so it must be hosted there. onActivityCreated injects the
 * @LayoutId views, reads the arguments and requests the first page, and goToPage requests others
 * through loadSubjects. A successful SUBJECT_LIST result updates the host's title and page bar,
 * fills the list or shows the empty view, passes sub-forums up for order 0 and then calls
 * onSubjectListLoaded.
 */
package com.tortatix.dospy.activity.subject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.model.HomeSubject;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 话题列表通用容器
 *
 */
public class SubjectListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private static final String TAG = "SubjectListFragment";
	/** 显示正常列表 */
	public static final int VIEW_LIST = 0;
	
	/** 没有数据 */
	public static final int VIEW_EMPTY = 1;
	
	/** 转圈加载结果失败 */
	public static final int VIEW_ERROR = 2;
	
	protected View rootView;
	
	/** 加载提示语ViewFlipper */
	@LayoutId(layoutId = R.id.viewFlipper)
	protected ViewFlipper viewFlipper;
	
	/** 下拉刷新容器 */
	@LayoutId(layoutId = R.id.swipe_refresh)
	protected SwipeRefreshLayout swipeRefreshLayout;
	
	/** 网络转圈错误描述 */
	@LayoutId(layoutId = R.id.tv_error_detail)
	protected TextView errorDetailText;
	
	/** 网络转圈错误所在视图 */
	@LayoutId(layoutId = R.id.error_layout)
	protected View errorLayout;
	
	/** Tab当前显示的ListView */
	@LayoutId(layoutId = R.id.mlistview)
	protected PullToRefreshListView listView;
	protected ListView innerListView;
	
	/** ListView适配器 */
	SubjectListAdapter adapter;
	
	/** Fragment对应的Tab配置数据 */
	protected DefaultTabData tabData = new DefaultTabData();
	
	/** 话题数据 */
	protected List<Subject> subjects = new ArrayList<Subject>();
	
	/**
	 * Filled from the host in loadArguments; loadSubjects asks the host for the id again rather
	 * than reading this field.
	 */
	private String forumId = "0";
	
	/** 是否包含子版块 */
	String containSub = "0";
	
	/** 排序方式：0按最后发表时间，1按最新发表，2推荐，3置顶文章 */
	String sortOrder = "0";
	
	/** 当前页 */
	protected int currentPage = 1;
	/** 总页数 */
	protected int totalPage = 1;
	/** 加载完成后的定位：1定位到列表顶部，0定位到列表底部 */
	int scrollDirection = -1;
	public Handler handler = new SubjectListScrollHandler(this);
	
	
	/**
	 * contain_sub is stored only when non-empty, so loadArguments then reads null and loadSubjects
	 * leaves it out; the id is taken from the host and the count is always sent as "20".
	 */
	static SubjectListFragment newInstance(String fid,String containSub,int page,String order) {
		SubjectListFragment f = new SubjectListFragment();
		Bundle args = new Bundle();
		args.putString("fid", fid);
		if(!TextUtils.isEmpty(containSub)) {
			args.putString("contain_sub", containSub);
		}
		args.putInt("page", page);
		args.putString("count", "20");
		args.putString("order", order);

		f.setArguments(args);

		return f;
	}
	
	/**
	 * Requires the Bundle from newInstance; a missing page gives 0, and order must be numeric
	 * because onRequestSuccess parses sortOrder with Integer.valueOf.
	 */
	private void loadArguments() {
		Bundle arguments = getArguments();
		forumId = ((SubjectActivity) getActivity()).getForumId();
		containSub = arguments.getString("contain_sub");
		currentPage = arguments.getInt("page");
		sortOrder = arguments.getString("order");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//注入注解内容
		ViewInjector.injectHierarchy(this, getView(), true);
		Logger.info(TAG, "SubjectListFragment onActivityCreated");
		// Views are injected first because initListeners uses them, and arguments are read before
		// loadSubjects sends them.
		loadArguments();
		initListeners();
		loadSubjects(containSub, String.valueOf(currentPage),sortOrder);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_list_common, container, false);
	}

	private void initListeners() {
		// Refreshing is left to the PullToRefreshListView, which reacts to pulls at both ends
		// under Mode.BOTH.
		swipeRefreshLayout.setEnabled(false);
		errorLayout.setOnClickListener(new SubjectListRetryClickListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new SubjectListRefreshListener(this));
		innerListView = listView.getRefreshableView();
		innerListView.setOnItemClickListener(new SubjectItemClickListener(this));
	}
	
	/** 返回本页最大/总页数 */
	public int getTotalPage() {
		return totalPage;
	}

	/** 返回本页当前页 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * The page set here is replaced by the server's current page once the response arrives.
	 */
	public void goToPage(int page) {
		currentPage = page;
		loadSubjects(containSub, String.valueOf(currentPage),sortOrder);
	}
	
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	//加载话题列表
	void loadSubjects(String containSub,String currentPage,String sortOrder) {
		// Builds the query from the host's forum id and the given values, with count fixed at 20
		// and contain_sub left out when empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fid", ((SubjectActivity) getActivity()).getForumId());
		if(!TextUtils.isEmpty(containSub)) {
			params.put("contain_sub", containSub);
		}
		params.put("page", currentPage);
		params.put("count", "20");
		params.put("order",sortOrder);
		RequestManager.getInstance(getActivity()).signParams(params, new String[]{((SubjectActivity) getActivity()).getForumId()});
		enqueueRequest(Parsing.SUBJECT_LIST, params, new HomeSubjectTypeToken2(this), this, false, 1, false);
	}
	
	@Override
	protected void onRequestSuccess(Parsing action, Object resultObject, String url) {	
		listView.onRefreshComplete();
		switch(action) {
			case SUBJECT_LIST: {
				HomeSubject data = (HomeSubject)resultObject;
				((SubjectActivity) getActivity()).setForumTitle(data.getForumName());
				// Both page values arrive as strings and are parsed with Integer.valueOf, which
				// throws on non-numeric text.
				totalPage = Integer.valueOf(data.getTotalPage());
				currentPage = Integer.valueOf(data.getCurrentPage());
				
				// Only the fragment whose sort order equals the host's selected tab index moves
				// the page bar; the recommend tab with order "2" updates it only while selectedTab
				// is 2.
				if(((SubjectActivity) getActivity()).getSelectedTab() == Integer.valueOf(sortOrder)) {
					((SubjectActivity) getActivity()).updatePageBar(totalPage, currentPage);
				}
				Forum forum = new Forum();
				forum.setFid(Integer.valueOf(data.getFid()));
				forum.setTitle(data.getForumName());
				//如果帖子列表不为空，则跳转显示到listView
				if (data.getSubjectList() != null && data.getSubjectList().size() > 0) {
					viewFlipper.setDisplayedChild(VIEW_LIST);
					// The adapter is created on the first non-empty result and refilled
					// afterwards, then reattached each time.
					if (adapter == null) {
						adapter = new SubjectListAdapter(getActivity(), data.getSubjectList());
					} else {
						adapter.replaceSubjects(data.getSubjectList());
					}
					innerListView.setAdapter(adapter);
					// scrollDirection 1 jumps to the first row and 0 to the last; any other value,
					// such as the initial -1, leaves setSelection uncalled.
					if(1 == scrollDirection) {
						innerListView.setSelection(0);
					} else if(scrollDirection == 0) {
						innerListView.setSelection(adapter.getCount()-1);
					}
				} else {
					// With no subjects, an existing adapter gets the empty or null list, the empty
					// view is shown and the no-more text appears there and as a toast.
					if (adapter != null) {
						adapter.replaceSubjects(data.getSubjectList());
						adapter.notifyDataSetChanged();
					}
					viewFlipper.setDisplayedChild(VIEW_EMPTY);
					errorDetailText.setText(getString(R.string.no_more));
					ToastManager.getInstance(getActivity()).show(getString(R.string.no_more));
				}
				// Sub-forums go to the host only from the order-0 fragment, with this board first;
				// two sub-forums give a list of three.
				if(data.getSubForum() != null && data.getSubForum().size() > 0 ) {
					if(Integer.valueOf(sortOrder) == 0) {
						List<Forum> searchs = new ArrayList<Forum>();
						searchs.add(forum);
						searchs.addAll(data.getSubForum());
						((SubjectActivity) getActivity()).setSubForums(searchs);
					}
				}
				((SubjectActivity) getActivity()).onSubjectListLoaded();
				break;
			}
		}
	}
	
	@Override
	protected void onRequestFailed(Parsing action, String message) {
		// Stops the refresh indicator and shows the message before the base class handles the
		// failure.
		listView.onRefreshComplete();
		ToastManager.getInstance(getActivity()).show(message);
		super.onRequestFailed(action, message);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}
	
	@Override
	public void onActionEvent(ActionEvent event) {
		// Only MODE_CHANGE is handled, by redrawing existing rows; other actions are ignored.
		switch (event.getAction()) {
			case MODE_CHANGE:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}
}
