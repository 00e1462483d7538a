/*
 * Lists the current user's friends from the local database and narrows them by a search key,
 * highlighting the matched text. loadData reads the whole friend list for the stored uid.
 * searchFriends swaps in a keyed result and hands it to the adapter. Tapping a row returns that
 * friend to the calling activity as a Dialog and finishes it.
 */
package com.tortatix.dospy.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tortatix.dospy.activity.common.CommonListFragment;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.util.StringUtils;

import java.util.List;

/**
 * method:This class is the main class for the search friend function
 */
public class UserSearchFragment extends CommonListFragment {
    private int pageNumber;
    private int pageCount;
    /**
     * Shared by loadData, searchFriends and onItemClick; it is null after an empty key or a key
     * with a wildcard character.
     */
    private List<User> friendList = null;

    @Override
    protected void loadData(int page) {
        // 好友列表加载数据
        stopRefreshing();
        // Friends come from the local database by the stored uid, not from a request, so
        // pull-to-refresh is turned off.
        String uid = UserStore.getInstance(getActivity()).getUser().getUid();
        friendList = DBInstance.getInstance(getActivity()).getFriendListByUID(uid);
        
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
    
    @Override
    protected BaseAdapter createAdapter() {
        return new FriendListAdapter(getActivity(), friendList);
    }

    /**
     * 好友列表条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The list position is one past the data index, so position 1 maps to friendList element
        // 0.
        User item = friendList.get(position - 1);
        // The highlight tags that searchFriends adds are stripped here, so the returned name is
        // plain text.
        item.setUserName(item.getUserName().replaceAll("<font color=\"#e7326b\">", "").replaceAll("</font>", ""));
        Dialog dialog = new Dialog();
        dialog.setFromUser(item.getUid());
        dialog.setFromName(item.getUserName());
        data.putExtra("dialog", dialog);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
    
    /**
     * 加载搜索数据
     * 
     * @param tempKey
     */
    public void searchFriends(String tempKey) {
        showContent();
        // An empty key clears the list instead of showing all friends.
        if (StringUtils.isEmpty(tempKey)) {
            friendList = null;
        } else {
            friendList = DBInstance.getInstance(getActivity()).getAllConditionFriends(tempKey);
            // A key containing "_" or "%" after trimming always ends with an empty result.
            if (tempKey.toString().trim().contains("_") || tempKey.toString().trim().contains("%")) {
                friendList = null;
            }
            if ((friendList != null) && !friendList.isEmpty() && (friendList.size() > 0)) {
                for (int i = 0; i < friendList.size(); i++) {
                    // Highlighting matches the upper-cased key case-sensitively: the key " ab "
                    // turns "ABC" into a tagged "AB" followed by "C", but leaves "abc" unchanged.
                    friendList.get(i).setUserName(
                            friendList.get(i).getUserName()
                                    .replace(tempKey.trim().toUpperCase(), "<font color=\"#e7326b\">" + tempKey.trim().toUpperCase() + "</font>"));

                }
            } else {
                // A null or empty result shows the empty view, and the adapter below still
                // receives that list.
                showEmpty();
            }
        }
        ((FriendListAdapter) adapter).setUsers(friendList);
        adapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void onRequestFailed(Parsing type, String errorMsg) {
        super.onRequestFailed(type, errorMsg);
    }
}
