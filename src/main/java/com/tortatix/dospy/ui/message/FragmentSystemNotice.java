/*
 * System notice list that shows the user's notices cached in the database until a NOTICE_LIST page
 * from the server replaces them. loadPage moves the page index, clears serverLoaded and starts the
 * database task and the network request together. The server response sets serverLoaded, so a
 * slower database result then returns without touching noticeList. A server page replaces
 * noticeList, records pageCount, redraws the adapter through handleNoNetwork and saves a copy to
 * the database.
 */
package com.tortatix.dospy.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.message.compose.AddSystemNoticesTask;
import com.tortatix.dospy.ui.message.notice.SystemNoticeAdapter;
import com.tortatix.dospy.ui.message.vo.SystemNotice;
import com.tortatix.dospy.ui.message.vo.SystemNoticeList;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSystemNotice extends FragmentCommonList {

    private final String logTag = "FragmentSystemNotice";
    /**
     * Backs noticeAdapter and is written by both the database task and the server response, so it
     * is cleared and refilled in place.
     */
    private List<SystemNotice> noticeList = new ArrayList<SystemNotice>();
	private SystemNoticeAdapter noticeAdapter = null;
	private int pageIndex = 1;
	private int pageCount = 1;
	private boolean serverLoaded = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible only sets up the title bar; loading starts from loadPage.
		if(isVisibleToUser){
			initTitleView();
		}
	}
	@Override
	protected void loadPage(int action) {
		// Action 1 steps back and 2 forward within 1..pageCount, with a toast at either end; other
		// values reload the current page. With pageIndex 2 and pageCount 2, action 2 shows the
		// last-page toast and stays on 2.
		if(action == 1){
			if(pageIndex > 1){
				pageIndex --;
			}else{
				ToastManager.getInstance(getActivity()).show(getString(R.string.first_page));
				pageIndex = 1;
			}
		}else if(action == 2){
			if(pageIndex < pageCount){
				pageIndex ++;
			}else{
				ToastManager.getInstance(getActivity()).show(getString(R.string.last_page));
				pageIndex = pageCount;
			}
		}
		// The database load and the network request run at the same time. Cached notices are
		// shown only until the server page arrives.
		if(mDospyApplication.getUser() != null){
			serverLoaded = false;
			new LoadNoticesTask().execute(mDospyApplication.getUser().getUserId());
			Map<String, String> params = new HashMap<String, String>();
			RequestManager.getInstance(getActivity()).signParams(params, new String[0]);
			params.put("page", String.valueOf(pageIndex));
			addRequest(Parsing.NOTICE_LIST, params, new SystemNoticeTypeToken(this), FragmentSystemNotice.this);
		}
	}

	class LoadNoticesTask extends AsyncTask<String, Void, List<SystemNotice>> {

		@Override
		protected List<SystemNotice> doInBackground(String... params) {
			return queryNotices(params);
		}

		@Override
		protected void onPostExecute(List<SystemNotice> result) {
			showNotices(result);
		}
		
		protected List<SystemNotice> queryNotices(String... params){
			// params[0] is the user id that loadPage passes to execute.
			String userId = params[0];
            return DBInstance.getInstance(mActivity).getSystemNoticeList(userId);
        }
		
		protected void showNotices(List<SystemNotice> result){
			super.onPostExecute(result);
			// A server page applied in the meantime takes precedence, so this older cached result
			// is dropped.
			if(serverLoaded){
				return;
			}
			noticeList.clear();
			noticeList.addAll(result);
			if(noticeList != null && noticeList.size() == 0){
				showNoRecord();
			}else{
				showContent();
			}
			noticeAdapter.notifyDataSetChanged();
        }
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		// Created once; handleNoNetwork creates it the same way if it is still missing.
		if(noticeAdapter == null){
			noticeAdapter = new SystemNoticeAdapter(getActivity(), noticeList);
		}
		return noticeAdapter;
	}

	@Override
	protected void initTitleView() {
		View customView =  this.getActivity().getLayoutInflater().inflate(R.layout.layout_default_title_back, null);
		customView.findViewById(R.id.core_titlebar_back).setOnClickListener(new SystemNoticeBackClickListener(this));
		((TextView) customView.findViewById(R.id.core_titlebar_content)).setText(this.getResources().getString(R.string.core_message));
		customView.findViewById(R.id.core_titlebar_more).setVisibility(View.GONE);
		this.useCoreTitleViewCustom(customView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		// Positions run one ahead of noticeList. Notices pass their message text under type 2
		// instead of an id, and nothing is marked read.
		bundle.putString("message", noticeList.get(position - 1).getMessage());
		startActivity(ActivityDospyBase.createIntent(this.getActivity(), FragmentDetailMessage.class).putExtras(bundle));
	}

	@Override
	protected void updateViewForSuccess(Parsing parsing, Object result,
			String params) {
		// Set first so a pending database result is ignored; every success is treated as a notice
		// page, whatever parsing is.
		serverLoaded = true;
		noticeList.clear();
		noticeList.addAll(((SystemNoticeList) result).getNoticeList());
		// The total page count arrives as a string; a non-numeric value makes parseInt throw.
		pageCount = Integer.parseInt(((SystemNoticeList) result).getTotalPage());
		// Makes sure the adapter exists and redraws it with the replaced list.
		handleNoNetwork();
		if(noticeList != null && noticeList.size() == 0){
			showNoRecord();
		}else{
            final AddSystemNoticesTask task = new AddSystemNoticesTask(mActivity);
            // The task gets a copy, so later clears of noticeList don't change what is saved.
            task.execute(new ArrayList<SystemNotice>(noticeList));
			showContent();
		}
		refreshListView.onRefreshComplete();
	}

	@Override
	protected void updateViewForFailed(Parsing parsing, String error) {
		// With nothing listed, the empty view replaces the error; otherwise the base class reports
		// it.
		if(noticeList != null && noticeList.size() == 0 ){
			showNoRecord();
		}else{
			super.updateViewForFailed(parsing, error);
		}
	}
	/**
	 * Creates the adapter over noticeList if createAdapter has not yet, then notifies it that the
	 * data changed.
	 */
	private void handleNoNetwork() {
		if(noticeAdapter == null){
			noticeAdapter = new SystemNoticeAdapter(getActivity(), noticeList);
		}
        noticeAdapter.notifyDataSetChanged();
		
	}
	
}
