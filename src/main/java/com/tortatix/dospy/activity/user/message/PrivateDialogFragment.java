/*
 * Lists the user's private conversations one page at a time and opens a conversation when it is
 * tapped. loadData moves currentPage by the mark it gets, clamped to 1..totalPage, and sends
 * PRIVATE_MSG_LIST. onRequestSuccess replaces dialogs with the returned page, stores the server's
 * page count and shows either the list or an empty-state tip. A MSG_SEND_SUCCESSFUL event triggers
 * loadData(1).
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DialogList;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateDialogFragment extends CommonListFragment {

    private final String logTag = "PrivateDialogFragment";
    private List<Dialog> dialogs = new ArrayList<>();
    private DialogListAdapter dialogAdapter = null;
    private int currentPage = 1;
    private int totalPage = 1;

    @Override
    protected void loadData(int mark) {
        if (mark == 1) {
            if (currentPage > 1) {
                currentPage--;
            } else {
                ToastManager.getInstance(getActivity())
                        .show(getString(R.string.first_page));
                currentPage = 1;
            }
        } else if (mark == 2) {
            if (currentPage < totalPage) {
                currentPage++;
            } else {
                ToastManager.getInstance(getActivity())
                        .show(getString(R.string.last_page));
                currentPage = totalPage;
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        // signParams receives a still-empty map, because page is added after signing.
        RequestManager.getInstance(getActivity()).signParams(paramsMap, new String[0]);
        paramsMap.put("page", String.valueOf(currentPage));
        sendRequest(Parsing.PRIVATE_MSG_LIST, paramsMap, new PrivateDialogTypeToken(this), this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        if(dialogAdapter == null){
            dialogAdapter = new DialogListAdapter(getActivity(), dialogs, Parsing.PRIVATE_MSG_LIST);
        }
        return dialogAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        intent.putExtra("dialog", dialogs.get(position - 1));
        // The dialog is marked read locally, and the row is redrawn by the notifyDataSetChanged
        // call below.
        dialogs.get(position - 1).setIs_readed(true);
        Logger.info(logTag,
                "userid:" + dialogs.get(position - 1).getFromUser() +
                ";myuid:" + UserStore.getInstance(getActivity()).getUser().getUid());
        // If the current user sent the dialog, private_msg 0 makes the detail screen use toUser as
        // the peer; otherwise 1 makes it use fromUser.
        if (dialogs.get(position - 1).getFromUser()
                .equals(UserStore.getInstance(getActivity()).getUser().getUid())) {
            intent.putExtra("private_msg", 0);
        } else {
            intent.putExtra("private_msg", 1);
        }
        startActivity(intent);
        adapter.notifyDataSetChanged();
        // NOTIFICATION is posted after the conversation is opened and marked read.
        de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.NOTIFICATION));
    }

    @Override
    protected void onRequestSuccess(Parsing type, Object result, String errorInfo) {
        dialogs.clear();
        DialogList dialogList = (DialogList) result;
        dialogs.addAll(dialogList.getDialogList());
        // totalPage arrives as a string, and a non-numeric value throws NumberFormatException
        // here.
        totalPage = Integer.parseInt(dialogList.getTotalPage());
        refreshAdapter();
        if (dialogs != null && dialogs.size() == 0) {
            showError(getActivity().getString(R.string.no_private_message_tip));
        } else {
            showContent();
        }
        // Both refresh indicators are stopped here, because this override does not call the
        // superclass.
        refreshLayout.setRefreshing(false);
        pullListView.onRefreshComplete();
    }

    private void refreshAdapter() {
        if (dialogAdapter == null) {
            dialogAdapter = new DialogListAdapter(getActivity(), dialogs, Parsing.PRIVATE_MSG_LIST);
        }
        dialogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorInfo) {
        // With nothing loaded, a failure shows the empty-state tip instead of the superclass's
        // error handling.
        if (dialogs != null && dialogs.size() == 0) {
            showError(getActivity().getString(R.string.no_private_message_tip));
        } else {
            super.onRequestFailed(type, errorInfo);
        }
    }

    @Override
    public void onActionEvent(ActionEvent actionEvent) {
        switch (actionEvent.getAction()) {
            case MSG_SEND_SUCCESSFUL:
                // After a message is sent, loadData(1) steps back one page; on page 1 it shows the
                // first-page toast and reloads page 1.
                loadData(1);
                break;
        }
    }

}
