package com.tortatix.dospy.activity.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.adapter.FriendsListAdapter;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.model.UserListBean;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the signed-in user's friends one page at a time, saves each loaded page to the local
 * database, and shows a badge when friend requests are pending.
 */
@LayoutId(layoutId = R.layout.friends_list_layout)
public class FriendsList extends BaseActivity implements View.OnClickListener {
    @LayoutId(layoutId = R.id.footer_bar)
    private RelativeLayout footerBar;
    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;
    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper flipper;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetailText;
    @LayoutId(layoutId = R.id.error_layout)
    protected View errorLayout;

    private FriendsListAdapter adapter;
    private ListView listView;
    @LayoutId(layoutId = R.id.mlistview)
    private PullToRefreshListView pullToRefreshListView;
    @LayoutId(layoutId = R.id.iv_back)
    private TextView backButton;
    @LayoutId(layoutId = R.id.title_divider)
    private ImageView titleDivider;
    @LayoutId(layoutId = R.id.title)
    private TextView titleView;
    @LayoutId(layoutId = R.id.new_friend_sign)
    private TextView newFriendSign;
    @LayoutId(layoutId = R.id.friend_request)
    private ImageView friendRequestButton;
    /**
     * The adapter is built on this same list, so it is refilled in place with clear/addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<User> friends = new ArrayList<User>();
    @LayoutId(layoutId = R.id.swipe_refresh)
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Page numbers start at 1 here. Each successful response overwrites both values.
     */
    int page = 1;
    int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because every annotated view field is null until injection fills
        // it.
        ViewInjector.injectActivity(this, this);
        // The spinner shows during the first load, but swipe gestures stay off. Pulling is handled
        // by the pull-to-refresh list instead.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3, R.color.loading_color_4);
        initTitle();
        bindListeners();
        loadFriends();
        loadFriendRequests();
        updateThemeUI();
    }

    /**
     * Requests the page held in page. "page" is put into params before signParams runs.
     */
    final void loadFriends() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        RequestManager.getInstance(this).signParams(params);
        sendRequest(Parsing.FRIEND_LIST,
                params,
                new FriendsListBeanToken(this),
                this
        );
    }

    /**
     * Sends only the signed params, with no page. The result only drives the request badge.
     */
    private void loadFriendRequests() {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestManager.getInstance(this).signParams(params);
        sendRequest(Parsing.REQUEST_FRIEND_LIST,
                params,
                new FriendsListUserToken(this),
                this
        );
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        friendRequestButton.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new FriendsListPullListener(this));
        pullToRefreshListView.setOnItemClickListener(new FriendsListItemClickListener(this));
    }

    private void initTitle() {
        titleView.setText(getResources().getString(R.string.friend_list_title));
        backButton.setOnClickListener(new FriendsListCloseClickListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        // BOTH lets the list be pulled from the top and from the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void onRequestSuccess(Parsing requester, Object data, String message) {
        swipeRefresh.setRefreshing(false);
        pullToRefreshListView.onRefreshComplete();
        switch (requester) {
            case FRIEND_LIST:
                // A null list means no friends. The cached friends are removed from the database
                // and the screen, and the error child shows a "no friend" message.
                if (((UserListBean) data).getUserList() == null) {
                    DBInstance.getInstance(this).removeAllFriends();
                    // adapter stays null until the first non-null list arrives.
                    if (adapter != null && adapter.getCount() > 0) {
                        friends.clear();
                        adapter.notifyDataSetChanged();
                    }
                    flipper.setDisplayedChild(1);
                    errorDetailText.setText(getResources().getString(R.string.no_any_friend));
                    ToastManager.getInstance(this).show(getResources().getString(R.string.no_any_friend));
                    return;
                }
                flipper.setDisplayedChild(0);
                // Replaces rather than appends, so only the latest page is shown and saved.
                friends.clear();
                friends.addAll(((UserListBean) data).getUserList());
                // Integer.valueOf throws NumberFormatException if the response holds a non-numeric
                // page value.
                page = Integer.valueOf((((UserListBean) data).getCurrentPage()));
                totalPage = Integer.valueOf((((UserListBean) data).getTotalPage()));
                updateAdapter();
                // Each friend is tagged with the signed-in uid after the adapter update and before
                // saving, so every saved row carries that uid.
                int myUid = Integer.valueOf(UserStore.getInstance(this).getUser().getUid());
                for (User u : friends) {
                    u.setMyUid(myUid);
                }
                DBInstance.getInstance(this).addFriends(friends);
                break;
            case REQUEST_FRIEND_LIST:
                // A null list hides the badge and returns before the base handler runs. An empty
                // list leaves the badge unchanged.
                if (((UserListBean) data).getUserList() == null) {
                    newFriendSign.setVisibility(View.GONE);
                    return;
                } else if (!((UserListBean) data).getUserList().isEmpty() && ((UserListBean) data).getUserList().size() > 0) {
                    newFriendSign.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Reached only when no branch above returned early.
        super.onRequestSuccess(requester, data, message);
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new FriendsListAdapter(this, friends);
            pullToRefreshListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRequestFailed(Parsing requester, String message) {
        swipeRefresh.setRefreshing(false);
        pullToRefreshListView.onRefreshComplete();
        switch (requester) {
            case REQUEST_FRIEND_LIST:
                newFriendSign.setVisibility(View.GONE);
                break;
            case FRIEND_LIST:
                // The previous rows stay in the adapter, hidden behind the error child.
                flipper.setDisplayedChild(1);
                errorDetailText.setText(message);
                ToastManager.getInstance(this).show(message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.friend_request:
                // request code 5: friend request screen
                startActivityForResult(new Intent(this, FriendsRequestActivity.class), 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Friends reload only when the request screen returns RESULT_OK. The request code must
        // match the 5 passed in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    loadFriends();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(this).isNightMode()) {
            footerBar.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));

            titleDivider.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            footerBar.setBackgroundColor(getResources().getColor(R.color.main_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            titleDivider.setBackgroundResource(R.drawable.divider_h);
        }
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            // UPDATE_UI refreshes only the request badge, not the friend list.
            case UPDATE_UI:
                loadFriendRequests();
                break;
            case LOGIN_CANCEL:
                finish();
                break;
            case REFRESH_FRIEND_LIST:
                loadFriends();
                break;
            case MODE_CHANGE:
                // Redraws the existing rows for the new theme before the frame is restyled.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateThemeUI();
                break;
            default:
                break;
        }
    }
}
