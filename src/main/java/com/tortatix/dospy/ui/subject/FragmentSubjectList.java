/*
 * Shows one page at a time of a forum's thread list in a pull-to-refresh list. newInstance stores
 * the forum id, title, outer handler and click listener in static fields, so every instance shares
 * whatever the most recent call supplied. After onActivityCreated injects the views, reads the
 * page argument and wires the listeners, onResume, refreshData, the error view and the pull
 * gestures all call refresh. refresh queues a THREAD_LIST request. Its result reaches
 * updateViewForSuccess, which updates the page counters, reports "current/max" to the outer
 * handler and shows either the threads or an empty message. updateViewForFailed moves the page
 * back to the last one that loaded.
 */
package com.tortatix.dospy.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.DefaultTabData;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.core.refresh.Refreshable;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.bbs.vo.Thread;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.FragmentCoreSubject.SubjectHandler;
import com.tortatix.dospy.ui.subject.adapter.ThreadListAdapter;
import com.tortatix.dospy.ui.subject.vo.ForumWithPage;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 论坛帖子列表 */
public class FragmentSubjectList extends FragmentBase implements OnItemClickListener, Refreshable {

	private static final String TAG = "SubjectListFragment";

	/**
	 * Message codes for mHandler; PULL_TO_DOWN is also compared against isUpOrDown when a page
	 * arrives.
	 */
	public static final int PULL_FIRST = 0;
	public static final int PULL_TO_DOWN = 1;
	public static final int PULL_TO_UP = 2;

	protected DefaultTabData tabData = new DefaultTabData();

	protected List<Subject> listData = new ArrayList<Subject>();

	@LayoutId(layoutId = R.id.mlistview)
	// 综合的列表布局
	protected PullToRefreshListView mRefreshListView;
	@LayoutId(layoutId = R.id.error_layout)
	protected View mErrorView; // 错误提示的显示
	@LayoutId(layoutId = R.id.viewFlipper)
	protected ViewFlipper mViewFlipper; // 布局切换
	@LayoutId(layoutId = R.id.tv_error_detail)
	protected TextView mErrorDetailView; // 错误信息的显示

	private static View.OnClickListener mListener;

	protected ListView mListView; // 实际的ListView

	/**
	 * Static, so refresh in any instance uses the fid passed to the latest newInstance call, not
	 * the instance's own "fid" argument.
	 */
	private static String mFid = "0";
	private boolean mFlag1;
	private boolean mFlag2;
	private String mOrder = "0";
	ThreadListAdapter mAdapter;

	/**
	 * The page requested next; pulls change it before the response arrives, and mLoadedPage
	 * restores it if the request fails.
	 */
	protected int mCurrentPage = 1;
	private int mLoadedPage = 1;
	/**
	 * Taken from the server's total_page; pull-up stops at this value.
	 */
	protected int mMaxPage = 1;
	public int mType;

	protected View view;

	/*
	 * 记录上拉还是下拉的状态
	 * */
	int isUpOrDown = -1;
	private List<Thread> mThreadList = new ArrayList<Thread>();

	/*
	 * 新建一个handler处理返回到顶部或者跳到最后一行
	 * */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PULL_FIRST:
				// Both scroll cases need mListView and mAdapter set, which happens only after
				// setViewAction and the first non-empty page.
				mListView.smoothScrollToPosition(0);
				break;
			case PULL_TO_DOWN:
				mListView.smoothScrollToPosition(mAdapter.getCount());
				break;
			case PULL_TO_UP:

				break;
			}
		}
	};

	static String mPostTitle;

	/**
	 * Type 1 registers the fragment with the activity so refreshData runs on its refresh events.
	 * The "count" and "order" arguments are stored, but refresh builds its own values from type.
	 */
	static FragmentSubjectList newInstance(final String postTitle, String fid, final String hasSub, int type,
	        String order, SubjectHandler subjectHandler, OnClickListener mListener, ActivityDospyBase activity) {
		mPostTitle = postTitle;
		mSubjectHandler = subjectHandler;
		FragmentSubjectList fragment = new FragmentSubjectList();
		Bundle bundle = new Bundle();
		mFid = fid;
		FragmentSubjectList.mListener = mListener;
		bundle.putString("fid", mFid);
		// When hasSub is empty the bundle lacks has_sub, so initArguments later sets mHasSub to
		// null and refresh leaves the parameter out.
		if (!TextUtils.isEmpty(hasSub)) {
			bundle.putString("has_sub", hasSub);
			FragmentSubjectList.mHasSub = hasSub;
		}
		bundle.putInt("type", type);
		if (type == 1) {
			activity.addRefreshListener(fragment);
		}
		fragment.setType(type);
		bundle.putString("count", "20");
		bundle.putString("order", order);
		fragment.setArguments(bundle);
		return fragment;
	}

	private static SubjectHandler mSubjectHandler;
	static String mHasSub;

	private void initArguments() {
		Bundle bundle = getArguments();
		mHasSub = bundle.getString("has_sub");
		// newInstance never puts "page", so this is 1 unless a caller adds it; the loaded page
		// starts equal to it.
		mCurrentPage = bundle.getInt("page", 1);
		mLoadedPage = mCurrentPage;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before setViewAction, because it fills the @LayoutId fields that setViewAction
		// uses.
		ViewInjector.injectHierarchy(this, getView(), true);
		Logger.info(TAG, "SubjectListFragment onActivityCreated");
		initArguments();
		setViewAction();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the current page again on every resume, for example after coming back from a
		// thread's detail screen.
		refresh(mHasSub, String.valueOf(mCurrentPage), getType());
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	public void refreshData() {
		Logger.info(TAG, "--------refreshData");
		// Always returns to page 1, whatever page is showing.
		refresh(mHasSub, "1", getType());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_list_common, container, false);
	}

	private void setViewAction() {
		mErrorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh(mHasSub, String.valueOf(mCurrentPage), getType());
			}
		});

		mRefreshListView.setMode(Mode.BOTH);

		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean isNotNetWork = checkNetwork();
				if (!isNotNetWork) {
					// On page 1 the pull only reloads page 1 and shows a toast. On page 3 it
					// requests page 2 and marks isUpOrDown as 0.
					if (mCurrentPage - 1 <= 0) {
						isUpOrDown = -1;
						ToastManager.getInstance(getActivity()).show(getString(R.string.first_page));
						refresh(mHasSub, String.valueOf(mCurrentPage), getType());
					} else {
						mCurrentPage--;
						isUpOrDown = 0;
						refresh(mHasSub, String.valueOf(mCurrentPage), getType());
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean isNotNetWork = checkNetwork();
				if (!isNotNetWork) {
					// With mCurrentPage 5 and mMaxPage 5, the pull reloads page 5 and shows the
					// last-page toast; with mMaxPage 6 it requests page 6.
					if (mCurrentPage + 1 <= mMaxPage) {
						mCurrentPage++;
						isUpOrDown = 1;
						refresh(mHasSub, String.valueOf(mCurrentPage), getType());
					} else {
						ToastManager.getInstance(getActivity()).show(getString(R.string.last_page));
						isUpOrDown = -1;
						refresh(mHasSub, String.valueOf(mCurrentPage), getType());
					}
				}
			}
		});
		// mListView is assigned only here, so mHandler and updateViewForSuccess depend on this
		// method having run.
		mListView = mRefreshListView.getRefreshableView();

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts the list position down by one to get the adapter index of the tapped
				// thread.
				Thread thread = mAdapter.getItem(position - 1);
				// Records the tid as clicked before any login check, and only once per tid.
				if (!AppPreferences.getInstance(getActivity()).containsClickSubject(String.valueOf(thread.getTid()))) {
					AppPreferences.getInstance(getActivity()).addClickSubject(String.valueOf(thread.getTid()));
				}

				// Without a logged-in user, the login screen opens in place of the thread.
				if (DospyApplication.getInstance().getUser() == null) {
					ToastManager.getInstance(mActivity.getApplicationContext())
					        .showSystem(getString(R.string.after_login_to_look), true);
					startActivity(ActivityDospyBase.createIntent(mActivity, FragmentCoreLogin.class));
				} else {
					Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentSubjectDetail.class);
					intent.putExtra("subject", thread);
					intent.putExtra("category_name", mPostTitle);
					startActivity(intent);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * mLoadedPage is left unchanged here; only a successful response confirms the new page.
	 */
	public void resetRefresh(int mCurrentPage) {
		Logger.info(TAG, "--------resetRefresh");
		this.mCurrentPage = mCurrentPage;
		refresh(mHasSub, String.valueOf(this.mCurrentPage), getType());
	}

	/**
	 * 检测网络
	 * 
	 * @return 无网络时返回 true
	 */
	final boolean checkNetwork() {
		boolean localBoolean = false;
		if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
			mRefreshListView.onRefreshComplete();
			ToastManager.getInstance(getActivity()).show(getString(R.string.net_disconnect));
			localBoolean = true;
		}
		return localBoolean;
	}

	/**
	 * Types 0 and 1 set order, 2 requests digest threads and 3 requests top threads; any other
	 * type adds neither. count is always 20, and the params are signed with the shared fid before
	 * the request is queued.
	 */
	final void refresh(String hasSub, String pageSub, int type) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fid", mFid);

		if (!TextUtils.isEmpty(hasSub)) {
			params.put("has_sub", hasSub);
		}

		if (type == 0) {
			params.put("order", "0");
		} else if (type == 1) {
			params.put("order", "1");
		} else if (type == 2) {
			params.put("is_digest", "1");
		} else if (type == 3) {
			params.put("is_top", "1");
		}
		Logger.info("FragmentSubjectList", "type--------" + type);

		params.put("page", pageSub);
		params.put("count", "20");

		RequestManager.getInstance(mActivity).signFavoriteParams(params, mFid);
		addRequest(Parsing.THREAD_LIST, params, new TypeToken<CommonDataBean<ForumWithPage>>() {
		}, this, false, 1, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

	}

	@Override
	protected void updateViewForSuccess(Parsing parsing, Object result, String append) {
		// Runs first so the pull indicator stops in both the empty and the non-empty case.
		mRefreshListView.onRefreshComplete();
		switch (parsing) {
		case THREAD_LIST:
			ForumWithPage forum = (ForumWithPage) result;
			// Both values arrive as strings; a non-numeric one makes Integer.valueOf throw
			// NumberFormatException.
			mMaxPage = Integer.valueOf(forum.getTotal_page());
			mCurrentPage = Integer.valueOf(forum.getCurrent_page());
			mLoadedPage = mCurrentPage;
			Message message = Message.obtain();
			message.what = 20;
			// For page 2 of 7 this sends "2/7页" with what = 20 to the shared outer handler.
			message.obj = (mCurrentPage + "/" + mMaxPage + "页");
			mSubjectHandler.sendMessage(message);
			Forum record = new Forum();
			record.setFid(Integer.valueOf(forum.getFid()));
			// A null or empty list shows the flipper's second child with the no-more text, and any
			// existing adapter is emptied.
			if (forum.getThread_list() == null || forum.getThread_list().size() <= 0) {
				if (mAdapter != null) {
					mAdapter.setData(forum.getThread_list());
					mAdapter.notifyDataSetChanged();
				}
				mViewFlipper.setDisplayedChild(1);
				mErrorDetailView.setText(getString(R.string.no_more));
				ToastManager.getInstance(getActivity()).show(getString(R.string.no_more));
			} else {
				mViewFlipper.setDisplayedChild(0);
				// Each non-empty page gets a new adapter over mThreadList; the list is then
				// cleared and refilled, so one page replaces the previous one instead of adding to
				// it.
				mAdapter = new ThreadListAdapter(getActivity(), mThreadList);
				mListView.setAdapter(mAdapter);
				mThreadList.clear();
				mThreadList.addAll(forum.getThread_list());

				mAdapter.notifyDataSetChanged(mThreadList);
				// A pull-up (isUpOrDown 1) starts the new page at its top, and a pull-down (0)
				// lands on its last row; -1 leaves the position as it is.
				if (PULL_TO_DOWN == isUpOrDown) {
					mListView.setSelection(0);
				} else if (0 == isUpOrDown) {
					mListView.setSelection(mAdapter.getCount() - 1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void updateViewForFailed(Parsing parsing, String message) {
		ToastManager.getInstance(getActivity()).show(message);
		// A failed pull-up from page 3 to 4 puts mCurrentPage back to 3, so the next pull starts
		// from the page on screen.
		mCurrentPage = mLoadedPage;
		super.updateViewForFailed(parsing, message);
	}

	@Override
	public void onEventMainThread(ActionEvent event) {
		switch (event.getAction()) {
		case MODE_CHANGE:
			if (mAdapter != null) {
				// Redraws the rows when the mode changes; nothing happens before the first page
				// has loaded.
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	public int getmMaxPage() {
		return mMaxPage;
	}

	public int getmCurrentPage() {
		return mCurrentPage;
	}

	public int getType() {
		// hashCode in the log tells instances apart, since several may exist with different types.
		Logger.info(TAG, "getType--------" + mType + "--------" + hashCode());

		return mType;
	}

	public void setType(int type) {
		Logger.info(TAG, "setType--------" + type + "--------" + hashCode());
		this.mType = type;
	}

}
