/*
 * Shows private messages as a flat list with no paging. loadData ignores its argument and sends
 * PRIVATE_MSG_LIST with only the signed parameters. The answer replaces messages, which backs
 * MessageListAdapter, and the superclass then finishes the success path. Tapping a row does
 * nothing.
 */
package com.tortatix.dospy.activity.user.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivateMessageFragment extends CommonListFragment{

    private List<Message> messages = new ArrayList<>();
    private MessageListAdapter messageAdapter;

    @Override
    protected void loadData(int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        RequestManager.getInstance(getActivity()).signParams(paramsMap, new String[0]);
        sendRequest(Parsing.PRIVATE_MSG_LIST, paramsMap, new PrivateMessageTypeToken(this), this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        messageAdapter = new MessageListAdapter(getActivity(), messages, Parsing.PRIVATE_MSG_LIST);
        return messageAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onRequestSuccess(Parsing type, Object result, String errorInfo) {
        // Each load returns the whole list, so it replaces the previous contents. result must be an
        // ArrayList of Message.
        messages.clear();
        messages.addAll((ArrayList) result);
        super.onRequestSuccess(type, result, errorInfo);
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorInfo) {
        super.onRequestFailed(type, errorInfo);
    }

}
