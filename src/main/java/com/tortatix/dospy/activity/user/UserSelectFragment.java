/*
 * Paged friend list for the picker. loadData steps currentPage and sends a signed FRIEND_LIST
 * request. onRequestSuccess replaces the activity-owned users list with the returned page, updates
 * the paging counters and stores the friends in the local database, tagged with the current user's
 * uid. Tapping a row turns that user into a Dialog, sets it as the activity's RESULT_OK result and
 * finishes the activity.
 */
package com.tortatix.dospy.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.model.UserListBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：好友列表
 */
public class UserSelectFragment extends CommonListFragment {

    private FriendListAdapter friendListAdapter = null;
    private List<User> users = null;
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 总页数
     */
    private int totalPage = 1;

    @Override
    protected void loadData(int direction) {
        Map<String, String> postParams = new HashMap<String, String>();
        // 2: next page, 1: previous page
        if (2 == direction) {
            if (currentPage >= totalPage) {
                currentPage = totalPage;
                ToastManager.getInstance(getActivity()).show(getString(R.string.last_page));
            } else
                currentPage++;
        } else if (1 == direction) {
            if (currentPage <= 1) {
                currentPage = 1;
                ToastManager.getInstance(getActivity()).show(getString(R.string.first_page));
            } else
                currentPage--;
        }
        postParams.put("page", String.valueOf(currentPage));
        RequestManager.getInstance(getActivity()).signParams(postParams, new String[0]);
        sendRequest(Parsing.FRIEND_LIST, postParams, new UserSelectListToken(this), this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // 初始化数据
        users = ((UserSelectActivity) getActivity()).getUsers();
        return new FriendListAdapter(getActivity(), users);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Position 1 maps to users.get(0), so the first user sits at position 1.
        User user = users.get(position - 1);
        Dialog dialog = new Dialog();
        dialog.setFromUser(user.getUid());
        dialog.setFromName(user.getUserName());
        data.putExtra("dialog", dialog);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    protected void onRequestSuccess(Parsing type, Object data, String method) {
        stopRefreshing();
        switch (type) {
            case FRIEND_LIST:
                UserListBean userListBean = (UserListBean) data;
                List<User> users = userListBean.getUserList();
                if (users != null && !users.isEmpty() && users.size() > 0) {
                    // Each response replaces the list contents rather than appending, so only one
                    // page is shown at a time.
                    if (this.users != null)
                        this.users.clear();
                    this.users.addAll(users);
                    // Paging counters come from the reply, so later loadData steps are bounded by
                    // the server's totalPage.
                    currentPage = Integer.valueOf(userListBean.getCurrentPage());
                    totalPage = Integer.valueOf(userListBean.getTotalPage());
                    refreshAdapter();
                    // 存储好友
                    int myUid = Integer.valueOf(UserStore.getInstance(getActivity()).getUser().getUid());
                    for (User user : this.users) {
                        user.setMyUid(myUid);
                    }
                    DBInstance.getInstance(getActivity()).addFriends(this.users);
                } else {
                    ToastManager.getInstance(getActivity()).show(getString(R.string.no_any_friend));
                    // An empty page keeps the previous rows, skips saving and returns before
                    // super.onRequestSuccess runs.
                    return;
                }
                break;
            default:
                break;
        }
        super.onRequestSuccess(type, data, method);
    }

    private void refreshAdapter() {
        // Lazily creates its own adapter over this.users, then notifies it.
        if (friendListAdapter == null)
            friendListAdapter = new FriendListAdapter(getActivity(), this.users);
        friendListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(Parsing type, String msg) {
        // Stops the refresh state before the base class handles the failure.
        stopRefreshing();
        super.onRequestFailed(type, msg);
    }
}
