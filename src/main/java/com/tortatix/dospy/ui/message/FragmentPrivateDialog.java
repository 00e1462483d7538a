/*
 * Private-message list that shows dialogs cached in the local database and merges in pages fetched
 * from the server. Becoming visible with a logged-in user, or any loadPage call, starts
 * LoadPrivateDialogsTask. That task replaces dialogList with the cached rows. loadPage also sends
 * a PRIVATE_MSG_LIST request, whose dialogs are merged in, sorted and saved back to the database.
 * dialogList is the adapter's backing list, and each change is followed by notifyDataSetChanged. A
 * MSG_DELETE success removes the adapter's selected ids through RemoveSelectedMessagesTask, and
 * resetEditMode leaves edit mode on every page change and when the fragment is hidden.
 */
package com.tortatix.dospy.ui.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.message.DialogListAdapter;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DialogList;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.ui.message.compose.AddDialogsTask;
import com.tortatix.dospy.ui.message.compose.RemoveSelectedMessagesTask;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPrivateDialog extends FragmentCommonList {

    private final String logTag = "FragmentPrivateDialog";
	private CheckBox chooseAllCheckBox;
	TextView chooseAllText;

    /**
     * Shared by the database task and the server response, and backing dialogAdapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Dialog> dialogList = new ArrayList<Dialog>();
	DialogListAdapter dialogAdapter = null;
	/**
	 * Pages start at 1; pageCount stays 1 until a server page reports its total.
	 */
	private int pageIndex = 1;
	private int pageCount = 1;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The cached list loads only when the fragment is shown with a logged-in user; hiding it
		// leaves edit mode.
		if(isVisibleToUser){
			initTitleView();
			if(mDospyApplication.getUser() != null){
				new LoadPrivateDialogsTask().execute(mDospyApplication.getUser().getUserId());
			}
		}else{
			resetEditMode();
		}
	}
	
	
	/**
	 * Looks up the select-all label and checkbox in chooseAllLayout once each, resetting the
	 * checkbox and the adapter's selection on the first lookup; the check listener is set again on
	 * every call.
	 */
	final void handleNoNetwork() {
		if(chooseAllText == null) {
			chooseAllText = (TextView) chooseAllLayout.findViewById(R.id.choose_all_tv);
			chooseAllText.setText("全选");
        }
		if(chooseAllCheckBox == null) {
			chooseAllCheckBox = (CheckBox) chooseAllLayout.findViewById(R.id.choose_all_cb);
			chooseAllCheckBox.setChecked(false);
			if(dialogAdapter != null) {
				dialogAdapter.clearSelection();
			}
        }
        
        chooseAllCheckBox.setOnCheckedChangeListener(new PrivateDialogCheckListener(this));
	}

	@Override
	protected void loadPage(int action) {
		// Action 1 steps back and 2 steps forward, kept within 1..pageCount with a toast at either
		// end; any other value reloads the current page. With pageIndex 3 and pageCount 3, action
		// 2 shows the last-page toast and stays on 3.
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
			// Both loads run at once: the database result replaces dialogList whenever it
			// finishes, while the server page is merged into whatever the list holds at that
			// moment.
			new LoadPrivateDialogsTask().execute(mDospyApplication.getUser().getUserId());
			
			Map<String, String> params = new HashMap<String, String>();
			RequestManager.getInstance(getActivity()).signParams(params, new String[0]);
			params.put("page", String.valueOf(pageIndex));
			addRequest(Parsing.PRIVATE_MSG_LIST, params, new DialogListTypeToken(this), FragmentPrivateDialog.this);
		}
		// Each page change drops edit mode and its selection.
		resetEditMode();

	}
	
	class LoadPrivateDialogsTask extends AsyncTask<String, Void, List<Dialog>> {

		@Override
		protected List<Dialog> doInBackground(String... params) {
			return queryDialogs(params);
		}

		@Override
		protected void onPostExecute(List<Dialog> result) {
			showDialogs(result);
		}
		
		
		protected List<Dialog> queryDialogs(String... params) {
			String userId = params[0];
			return DBInstance.getInstance(mActivity).getPrivateMessageList(userId);
        }
		
		protected void showDialogs(List<Dialog> result) {
			super.onPostExecute(result);
			// The cached rows replace dialogList entirely, including dialogs a server page merged
			// in before this task finished.
			dialogList.clear();
			dialogList.addAll(result);
			if(dialogList != null && dialogList.size() == 0){
				showNoRecord();
				hideEditAndDel();
			}else{
				showContent();
				showEdit(true);
			}
			refreshAdapter();
			dialogAdapter.notifyDataSetChanged();
        }
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		// Created once; refreshAdapter creates it the same way, so either call may come first.
		if(dialogAdapter == null){
			dialogAdapter = new DialogListAdapter(this.getActivity(), dialogList, Parsing.PRIVATE_MSG_LIST);
		}
		return dialogAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of dialogList, so position 1 is the first dialog. The
		// clicked dialog is marked read and saved through AddDialogsTask, then the detail screen
		// opens with type 1 and the dialog id.
		dialogList.get(position - 1).setIs_readed(true);
		List<Dialog> clickedDialogs = new ArrayList<Dialog>();
		clickedDialogs.add(dialogList.get(position - 1));
		final AddDialogsTask task = new AddDialogsTask(mActivity);
        task.execute(clickedDialogs);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("id", dialogList.get(position - 1).getDid());
		startActivity(ActivityDospyBase.createIntent(this.getActivity(), FragmentDetailMessage.class).putExtras(bundle));
	}

	@Override
	protected void initTitleView() {
		useCoreTitleViewBack(getString(R.string.core_message), 
				false, null, 
				new PrivateDialogEditClickListener(this));
	}

	@Override
	protected void updateViewForSuccess(Parsing parsing, Object result,
			String params) {
		switch (parsing) {
		case PRIVATE_MSG_LIST:

            // A server dialog is added only if dialogList has no equal one yet, so cached entries
            // are not duplicated; the merged list is then sorted by Dialog's natural order.
            for (Dialog dialog : ((DialogList) result).getDialogList()) {
                if(!dialogList.contains(dialog)) {
                    dialogList.add(dialog);
                }
            }

			Collections.sort(dialogList);
			// The total page count arrives as a string; a non-numeric value makes parseInt throw.
			pageCount = Integer.parseInt(((DialogList) result).getTotalPage());
			refreshAdapter();
			if(dialogList != null && dialogList.size() == 0){
				showNoRecord();
				hideEditAndDel();
			}else{
                final AddDialogsTask task = new AddDialogsTask(mActivity);
                // The task gets a copy, so later changes to dialogList on the UI thread don't
                // reach it.
                task.execute(new ArrayList<Dialog>(dialogList));
				showContent();
				showEdit(true);
			}
			refreshListView.onRefreshComplete();
			break;

            case MSG_DELETE:
                // The ids come from the adapter's selection at the moment the delete response
                // arrives.
                ArrayList<String> selectedMessageIds = dialogAdapter.getSelectedIds();

                final RemoveSelectedMessagesTask removeTask = new RemoveSelectedMessagesTask(new PrivateDialogCallback(this));
                removeTask.execute(selectedMessageIds);
                break;
		}
	}
	
	private void refreshAdapter() {
		if(dialogAdapter == null){
			dialogAdapter = new DialogListAdapter(this.getActivity(), dialogList, Parsing.PRIVATE_MSG_LIST);
		}
        dialogAdapter.notifyDataSetChanged();
    }


	@Override
	protected void updateViewForFailed(Parsing parsing, String error) {
		// With nothing listed, the empty view replaces the error; when dialogs are shown, the base
		// class handles the error.
		if(dialogList != null && dialogList.size() == 0 ){
			showNoRecord();
			hideEditAndDel();
		}else{
			super.updateViewForFailed(parsing, error);
		}
	}
	
	@Override
	public void onEventMainThread(ActionEvent actionEvent) {
		switch(actionEvent.getAction()){
		case MSG_SEND_SUCCESSFUL:
			// After a send, loadPage(1) steps one page back, or stays on page 1 with the
			// first-page toast, and then reloads.
			loadPage(1);
			break;
		}
	}


	final void resetEditMode() {
		// Before the adapter exists, only the select-all row is hidden.
		if(dialogAdapter != null) {
			dialogAdapter.setEditMode(false);
			dialogAdapter.clearSelection();
		}

		setChooseAllVisible(false);
	}
}
