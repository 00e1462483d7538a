/*
 * Lists system dialogs one page at a time and opens the tapped one in SystemDetailActivity.
 * loadData clamps currentPage to 1..totalPage, as PrivateDialogFragment does, and sends
 * SYSTEM_MSG_LIST. onRequestSuccess stores the returned page and total, then shows either the list
 * or a no-public-message tip.
 */
package com.tortatix.dospy.activity.user.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.DialogList;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicDialogFragment extends CommonListFragment {

    private final String logTag = "PublicDialogFragment";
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
        // Unlike in the private list, page is added before signParams, so the map it receives
        // already holds page.
        paramsMap.put("page", String.valueOf(currentPage));
        RequestManager.getInstance(getActivity()).signParams(paramsMap, new String[0]);
        sendRequest(Parsing.SYSTEM_MSG_LIST, paramsMap, new PublicDialogTypeToken(this), this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        if(dialogAdapter == null){
            dialogAdapter = new DialogListAdapter(getActivity(), dialogs, Parsing.SYSTEM_MSG_LIST);
        }
        return dialogAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialogs.get(position-1).setIs_readed(true);
        dialogAdapter.notifyDataSetChanged();
        startActivity(SystemDetailActivity.newIntent(getActivity(),
                String.valueOf(dialogs.get(position - 1).getDid())));
        de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.NOTIFICATION));
    }

    @Override
    protected void onRequestSuccess(Parsing type, Object result, String errorInfo) {
        // The result replaces the list with the page of dialogs.
        dialogs.clear();
        dialogs.addAll(((DialogList) result).getDialogList());
        // The total page string must be numeric, or parseInt throws.
        totalPage = Integer.parseInt(((DialogList) result).getTotalPage());
        if (dialogs != null && dialogs.size() == 0) {
            showError(getActivity().getString(R.string.no_public_message_tip));
        } else {
            showContent();
        }
        refreshLayout.setRefreshing(false);
        pullListView.onRefreshComplete();
        // This override does not call the superclass and notifies the base adapter field directly
        // instead of going through a refreshAdapter helper.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorInfo) {
        // With no dialogs loaded, a failure shows the empty tip instead of the superclass's
        // handling.
        if (dialogs != null && dialogs.size() == 0) {
            showError(getActivity().getString(R.string.no_public_message_tip));
        } else {
            super.onRequestFailed(type, errorInfo);
        }
    }

}
