/*
 * Lists the current user's friends page by page so one can be picked as a message recipient. The
 * list starts from a "friends" parcelable list in the arguments, or empty, and loadPage requests
 * FRIEND_LIST for the page chosen from the direction. On success the users list is refilled with
 * the page, the page counters are updated from the response, and every user is tagged with the
 * logged-in uid and stored in the database. Tapping a row returns a Dialog with that user as
 * sender to the calling activity and finishes it.
 */
package com.tortatix.dospy.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.FriendListAdapter;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.model.UserListBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.common.fragment.FragmentCommonList;
import com.tortatix.dospy.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentUserSelect extends FragmentCommonList{
    private FriendListAdapter userAdapter;
    /**
     * Backing list handed to the adapter in createAdapter; its contents are replaced in place on
     * each loaded page.
     */
    private List<User> users;
    /**
     * Both page counters start at 1 and are overwritten from the server response after each
     * successful load.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void loadPage(final int direction) {
        Map<String, String> params = new HashMap<String, String>();
        // 2 moves to the next page, 1 to the previous one
        if (2 == direction) {
            // At a bound the page is clamped and a toast shown, but the same page is still
            // requested. For example, with page 3 of 3 and direction 2, page 3 loads again.
            if (currentPage >= totalPage) {
                currentPage = totalPage;
                ToastManager.getInstance(getActivity()).show(
                        getString(R.string.last_page));
            } else {
                currentPage++;
            }
        } else if (1 == direction) {
            if (currentPage <= 1) {
                currentPage = 1;
                ToastManager.getInstance(getActivity()).show(
                        getString(R.string.first_page));
            } else {
                currentPage--;
            }

        }
        // A direction other than 1 or 2 reloads the current page.
        params.put("page", String.valueOf(currentPage));
        RequestManager.getInstance(getActivity()).signParams(params);
        addRequest(Parsing.FRIEND_LIST, params, new FriendListTypeToken(this), this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        if (getArguments() != null){
            // A missing arguments bundle or a null friends list falls back to an empty list, so
            // users is never null after this method.
            ArrayList<User> fs = getArguments().getParcelableArrayList("friends");
            if (fs != null){
                users = getArguments().getParcelableArrayList("friends");
            }else{
                users = new ArrayList<User>();
            }
        }else{
            users = new ArrayList<User>();
        }

        return new FriendListAdapter(getActivity(), users);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is offset by one, so position 1 selects users[0].
        User user = users.get(position - 1);
        Dialog message = new Dialog();
        message.setFromUser(user.getUid());
        message.setFromName(user.getUserName());
        // The caller reads the chosen user from the "dialog" extra, where fromUser and fromName
        // carry the friend's uid and name.
        intent.putExtra("dialog",message);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void updateViewForSuccess(Parsing what, Object result, String rawData) {
        // onDataUpdated runs before the result is examined, on success as well as on failure.
        onDataUpdated();
        switch (what) {
            case FRIEND_LIST:
                UserListBean bean = (UserListBean) result;
                List<User> list = bean.getUserList();
                // An empty page leaves the current list and page counters unchanged and returns
                // early, which also skips the superclass update.
                if (list == null || list.isEmpty() || list.size() <= 0) {
                    ToastManager.getInstance(getActivity()).show(
                            getString(R.string.no_any_friend));
                    return;
                }

                if (users != null){
                    users.clear();
                }
                users.addAll(list);
                // Integer.valueOf throws NumberFormatException if the server sends a non-numeric
                // page value.
                currentPage = Integer.valueOf(bean.getCurrentPage());
                totalPage = Integer.valueOf(bean.getTotalPage());
                handleNoNetwork();

                // The logged-in uid is parsed once and stamped on each friend before saving, so
                // the stored rows are tied to that account.
                int uid = Integer.valueOf(UserStore.getInstance(getActivity()).getUser().getUid());
                for (User user : users)
                    user.setMyUid(uid);

                DBInstance.getInstance(getActivity()).addFriends(users);
                break;
            default:
                break;
        }
        super.updateViewForSuccess(what, result, rawData);
    }

    private void handleNoNetwork() {
        if (userAdapter == null)
            userAdapter = new FriendListAdapter(getActivity(), users);
        userAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateViewForFailed(Parsing what, String errorCode) {
        // A failure also calls onDataUpdated before the superclass handles the error code.
        onDataUpdated();
        super.updateViewForFailed(what, errorCode);
    }
}
