/*
 * Public dialog list that shows dialogs cached in the database until a SYSTEM_MSG_LIST page from
 * the server replaces them. loadPage moves the page index, clears serverLoaded and starts the
 * database task and the network request together. The server response sets serverLoaded, so a
 * database result that finishes later is dropped rather than overwriting the server page. Each
 * server page replaces dialogList, records pageCount and saves a copy to the database.
 */
package com.tortatix.dospy.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.message.DialogListAdapter;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DialogList;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.message.compose.AddDialogsTask;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPublicDialog extends FragmentCommonList {

    private final String logTag = "PublicDialogFragment";
    private List<Dialog> dialogList = new ArrayList<Dialog>();
	private DialogListAdapter dialogAdapter = null;

	private int pageIndex = 1;
	private int pageCount = 1;
	/**
	 * True once a server page has been applied since the last loadPage; LoadPublicDialogsTask
	 * checks it before writing.
	 */
	private boolean serverLoaded = false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
	    super.setUserVisibleHint(isVisibleToUser);
	    // Becoming visible only sets up the title bar; no load starts here.
	    if(isVisibleToUser){
        	initTitleView();
        }
	}
	
	@Override
	protected void loadPage(int action) {

        // Action 1 steps back and 2 forward within 1..pageCount, with a toast at either end; any
        // other value reloads the current page. With pageIndex 1, action 1 shows the first-page
        // toast and stays on 1.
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

		if(mDospyApplication.getUser() != null){
			// The database query and the network request run at the same time. Cached dialogs are
			// shown only until the server page arrives.
			serverLoaded = false;
			new LoadPublicDialogsTask().execute();
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", String.valueOf(pageIndex));
			RequestManager.getInstance(getActivity()).signParams(params, new String[0]);
			addRequest(Parsing.SYSTEM_MSG_LIST, params, new PublicDialogTypeToken(this), this);
		}
	}
	
	class LoadPublicDialogsTask extends AsyncTask<Void, Void, List<Dialog>> {

		@Override
		protected List<Dialog> doInBackground(Void... params) {
			return queryPublicDialogs(params);
		}

		@Override
		protected void onPostExecute(List<Dialog> result) {
			showDialogs(result);
		}


		protected List<Dialog> queryPublicDialogs(Void... params) {
			final DBInstance dbInstance = DBInstance.getInstance(mActivity);
            // No user id is passed, so the cached public list is read without filtering by user.
            List<Dialog> result = dbInstance.getPublicMessageList();

            Logger.info(logTag, "dialogList in Public is " + result.size());


            return result;
		}
		
		protected void showDialogs(List<Dialog> result) {
			super.onPostExecute(result);
			// A server page already applied is newer, so this cached result is ignored.
			if(serverLoaded){
				return;
			}
			dialogList.clear();
			dialogList.addAll(result);
			if(dialogList != null && dialogList.size() == 0){
				showNoRecord();
			}else{
				showContent();
			}
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		if(dialogAdapter == null){
			dialogAdapter = new DialogListAdapter(this.getActivity(), dialogList, Parsing.SYSTEM_MSG_LIST);
		}
		return dialogAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions run one ahead of dialogList, position 1 being the first dialog. The read flag
		// changes in memory and the row is redrawn, then the detail screen opens with type 0 and
		// the dialog id.
		dialogList.get(position - 1).setIs_readed(true);
		dialogAdapter.notifyDataSetChanged();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		bundle.putInt("id", dialogList.get(position - 1).getDid());
		startActivity(ActivityDospyBase.createIntent(this.getActivity(), FragmentDetailMessage.class).putExtras(bundle));
	}

	@Override
	protected void initTitleView() {
		View customView =  this.getActivity().getLayoutInflater().inflate(R.layout.layout_default_title_back, null);
		customView.findViewById(R.id.core_titlebar_back).setOnClickListener(new PublicDialogBackClickListener(this));
		((TextView) customView.findViewById(R.id.core_titlebar_content)).setText(this.getResources().getString(R.string.core_message));
		customView.findViewById(R.id.core_titlebar_more).setVisibility(View.GONE);
		this.useCoreTitleViewCustom(customView);
	}

	@Override
	protected void updateViewForSuccess(Parsing parsing, Object result,
			String params) {
		// Set before the list changes, so a database result still pending is skipped; every
		// success is handled as a dialog page, whatever parsing is.
		serverLoaded = true;
		dialogList.clear();
		// The server page replaces the list instead of merging with cached dialogs.
		dialogList.addAll(((DialogList) result).getDialogList());
		// The total page count arrives as a string; a non-numeric value makes parseInt throw.
		pageCount = Integer.parseInt(((DialogList) result).getTotalPage());
		if(dialogList != null && dialogList.size() == 0){
			showNoRecord();
		}else{
            final AddDialogsTask task = new AddDialogsTask(mActivity);
            // The task gets a copy, so later clears of dialogList don't change the list being
            // saved.
            task.execute(new ArrayList<Dialog>(dialogList));
			showContent();
		}
		refreshListView.onRefreshComplete();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void updateViewForFailed(Parsing parsing, String error) {
		// With nothing listed, the empty view replaces the error; otherwise the base class reports
		// it.
		if(dialogList != null && dialogList.size() == 0 ){
			showNoRecord();
		}else{
			super.updateViewForFailed(parsing, error);
		}
	}
	

}
