/*
 * Base list screen that lets a subclass supply the adapter and the loading step. Once the activity
 * is created it injects the annotated views and asks for an adapter. With no adapter it shows the
 * empty page; otherwise it wires the list, the refresh widgets and the listeners, then requests
 * page 0. Every request passes through requestData, which delegates to loadData. The request
 * callbacks stop both refresh indicators, and a success counts the page and flips to the content
 * view.
 */
package com.tortatix.dospy.activity.common;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.server.net.Parsing;

public abstract class CommonListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @LayoutId(layoutId = R.id.swipe_refresh)
    protected SwipeRefreshLayout refreshLayout;
    @LayoutId(layoutId = R.id.mlistview)
    protected PullToRefreshListView pullListView;

    @LayoutId(layoutId = R.id.viewFlipper)
    protected ViewFlipper flipper;
    @LayoutId(layoutId = R.id.error_layout)
    protected View errorLayout;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetailView;

    protected ListView listView;

    protected BaseAdapter adapter;

    private final String logTag = "CommonListFragment";

    protected int pageIndex;

    // Set when onActivityCreated has already requested page 0, so the following resume does not.
    private boolean skipNextResumeLoad;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list_common, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The @LayoutId fields stay null until this runs, so it must come before any of them is
        // used.
        ViewInjector.injectHierarchy(this, getView(), true);
        adapter = createAdapter();
        if (adapter == null) {
            showEmpty();
        }else {
            initListView();
            initRefreshViews();
            requestData(true, 0);
            skipNextResumeLoad = true;
        }
    }

    protected void initListView(){
        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        // Every resume repeats the rule above: a null adapter shows the empty page, otherwise
        // loading restarts from page 0, unless onActivityCreated has just started that load.
        if (adapter == null) {
            showEmpty();
        } else if (skipNextResumeLoad) {
            skipNextResumeLoad = false;
        } else {
            requestData(true, 0);
        }
        super.onResume();
    }

    protected void initRefreshViews(){
        refreshLayout.setRefreshing(false);
        // Disabling the layout turns off the swipe gesture, but setRefreshing still shows the
        // spinner programmatically.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3,
                R.color.loading_color_4);
        refreshLayout.setOnRefreshListener(new CommonListRefreshListener(this));

        // Only pulling up at the end of the list triggers
        // ListPullRefreshListener.onPullUpToRefresh.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new ListPullRefreshListener(this));
        pullListView.setOnScrollListener(new ListScrollListener(this));
        errorLayout.setOnClickListener(new RetryClickListener(this));
    }

    // Lets the refresh listeners in this package reach the private requestData.
    static void triggerRequest(CommonListFragment fragment, boolean isFresh, int startIndex) {
        fragment.requestData(isFresh, startIndex);
    }

    /**
     * A fresh request only resets pageIndex and shows the spinner, while startIndex passes to
     * loadData unchanged. For example, reload(1) sets pageIndex to 0 and calls loadData(1).
     */
    private void requestData(boolean isFresh, int startIndex) {
        if (isFresh) {
            pageIndex = 0;
            startRefreshing();
        }
        loadData(startIndex);
    }

    protected abstract void loadData(int startIndex);

    protected abstract BaseAdapter createAdapter();

    protected void reload(int startIndex) {
        requestData(true, startIndex);
    }

    protected void showEmpty() {
        showError("");
    }

    protected void showError(String content) {
        // Shows the flipper's second child, the error page.
        flipper.setDisplayedChild(1);
        errorDetailView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the no_find_friend string, which is what showEmpty
        // relies on.
        if (StringUtils.isEmpty(content)) {
            errorDetailView.setText(getString(R.string.no_find_friend));
        } else {
            errorDetailView.setText(content);
        }
        stopRefreshing();
    }

    protected void showContent() {
        flipper.setDisplayedChild(STATE_NORMAL);
        stopRefreshing();
    }

    protected void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    protected void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object response, String successInfo) {
        super.onRequestSuccess(parsing, response, successInfo);
        refreshLayout.setRefreshing(false);
        pullListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        // Counts successful loads since the last fresh request, so one fresh request followed by
        // success leaves pageIndex at 1.
        pageIndex++;
        showContent();
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        super.onRequestFailed(parsing, message);
        refreshLayout.setRefreshing(false);
        pullListView.onRefreshComplete();
        ToastManager.getInstance(getActivity()).show(message);
        // The flipper is not switched here, so the message only shows if the error page is already
        // displayed; the toast is always shown.
        errorDetailView.setText(message);
        stopRefreshing();
    }
}
