package com.tortatix.dospy.activity.user;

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
import com.tortatix.dospy.adapter.FriendRequestAdapter;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.AgreeUserBean;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.model.UserListBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists incoming friend requests on the friend-list layout, with the request button hidden.
 * Answering a request removes its row and may refresh the friend list.
 */
@LayoutId(layoutId = R.layout.friends_list_layout)
public class FriendsRequestActivity extends BaseActivity implements OnUserItemListener {
    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;
    @LayoutId(layoutId = R.id.viewFlipper)
    private ViewFlipper flipper;

    private FriendRequestAdapter adapter;
    @LayoutId(layoutId = R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetailText;
    @LayoutId(layoutId = R.id.error_layout)
    protected View errorLayout;
    private ListView listView;
    @LayoutId(layoutId = R.id.mlistview)
    private PullToRefreshListView pullToRefreshListView;
    @LayoutId(layoutId = R.id.iv_back)
    private TextView backButton;
    @LayoutId(layoutId = R.id.title_divider)
    private ImageView titleDivider;
    @LayoutId(layoutId = R.id.title)
    private TextView titleView;
    @LayoutId(layoutId = R.id.friend_request)
    private ImageView friendRequestButton;
    @LayoutId(layoutId = R.id.footer_bar)
    private RelativeLayout footerBar;
    /**
     * The adapter shares this list, so the list is only changed in place.
     */
    private List<User> requests = new ArrayList<User>();
    /**
     * Starts at 0. Each successful response replaces it with the current page.
     */
    int page = 0;
    int totalPage = 0;
    /**
     * Holds the latest answer index as text, and responses are judged against it. If two answers
     * are in flight, both responses are judged by the last one chosen.
     */
    String agreeState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.injectActivity(this, this);

        initViews();
        loadRequests();
        updateThemeUI();
    }

    /**
     * Fetches the request page held in page. Each success replaces the rows shown.
     */
    final void loadRequests() {
        Map<String, String> params = new HashMap<String, String>();
        RequestManager.getInstance(this).signParams(params);
        params.put("page", String.valueOf(page));
        sendRequest(Parsing.REQUEST_FRIEND_LIST,
                params,
                new FriendsRequestListToken(this),
                this
        );
    }

    private void initViews() {
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3, R.color.loading_color_4);
        titleView.setText(getResources().getString(R.string.friend_request_title));
        friendRequestButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new FriendsRequestCloseClickListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        // The list can only be pulled from the bottom. A reload also happens on every resume.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(new FriendsRequestPullListener(this));
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first resume right after onCreate.
        loadRequests();
        super.onResume();
    }

    @Override
    protected void onRequestSuccess(Parsing requester, Object data, String message) {
        swipeRefresh.setRefreshing(false);
        pullToRefreshListView.onRefreshComplete();
        switch (requester) {
            case REQUEST_FRIEND_LIST:
                // A null list shows the empty state and returns before clearing. Earlier rows stay
                // in the adapter, hidden behind the error child.
                if (((UserListBean) data).getUserList() == null) {
                    flipper.setDisplayedChild(1);
                    errorDetailText.setText(getResources().getString(R.string.no_any_friend_request));
                    ToastManager.getInstance(this).show(getResources().getString(R.string.no_any_friend_request));
                    return;
                }
                if (requests != null && requests.size() > 0) {
                    requests.clear();
                }
                flipper.setDisplayedChild(0);
                requests.addAll(((UserListBean) data).getUserList());
                // Integer.valueOf throws NumberFormatException on a non-numeric value.
                page = Integer.valueOf((((UserListBean) data).getCurrentPage()));
                totalPage = Integer.valueOf((((UserListBean) data).getTotalPage()));
                updateAdapter();
                break;
            case ADD_FRIEND_AGREE:
                // Removes the answered row by the uid the server returns, whatever the answer was.
                removeRequest(((AgreeUserBean) data).getUid());
                setResult(RESULT_OK);
                // every answer except "1" refreshes the friend list
                if (StringUtils.isEmpty(agreeState) || !agreeState.equals("1")) {
                    de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.REFRESH_FRIEND_LIST));
                    ToastManager.getInstance(this).show(getResources().getString(R.string.add_friend_success));
                }
                break;
            default:
                break;
        }
    }

    private void removeRequest(String uid) {
        int size = requests.size();
        // Stops after the first match, because a removal shifts later items and the fixed bound
        // would run past the end. If no uid matches, nothing changes. adapter is non-null whenever
        // a row exists, since rows are only added right before updateAdapter.
        for (int i = 0; i < size; i++) {
            if (requests.get(i).getUid().equals(uid)) {
                requests.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new FriendRequestAdapter(this, requests, this);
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
                // Every list failure shows the "no friend request" text. The server message is not
                // shown.
                ToastManager.getInstance(this).show(getResources().getString(R.string.no_any_friend_request));
                flipper.setDisplayedChild(1);
                errorDetailText.setText(getResources().getString(R.string.no_any_friend_request));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case ADD_FRIEND_AGREE:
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
    public void onActionEvent(com.tortatix.dospy.event.ActionEvent event) {
        User user = (User) event.getData();
        switch (event.getAction()) {
            case MODE_CHANGE:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateThemeUI();
                break;
            default:
                break;
        }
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
    protected void onDestroy() {
        // The runnable holds this activity and runs on its own thread, so onDestroy returns
        // without waiting for it.
        new Thread(new PostUpdateUiRunnable(this)).start();
        super.onDestroy();
    }

    @Override
    public void onUserSelected(int index, User user) {
        // index is sent both as is_agree and as an extra signing argument alongside the uid.
        agreeState = String.valueOf(index);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user.getUid());
        params.put("is_agree", String.valueOf(index));
        RequestManager.getInstance(this).signParams(params, user.getUid(), String.valueOf(index));
        sendRequest(Parsing.ADD_FRIEND_AGREE,
                params,
                new FriendsRequestAgreeToken(this),
                this
        );
    }


}
