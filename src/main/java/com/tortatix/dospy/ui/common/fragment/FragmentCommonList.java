/*
 * Base for paged list screens that wire a pull-to-refresh list to an adapter and page loader
 * supplied by a subclass. Views are injected from annotations after the activity is created, and a
 * null adapter switches the flipper to its error child instead of binding the list. Each resume
 * resets to page zero and loads, pull-down reloads from scratch and pull-up asks for the next
 * page. The shared success and failure callbacks end the refresh, count loaded pages and swap
 * between content and error views.
 */
package com.tortatix.dospy.ui.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

public abstract class FragmentCommonList extends FragmentBase implements AdapterView.OnItemClickListener
{
    /**
     * Modes passed to loadPage: reset on each resume, refresh for pull-down or retry, and more for
     * pull-up.
     */
    public final static int LOAD_MODE_RESET = 0;
    public final static int LOAD_MODE_REFRESH = 1;
    public final static int LOAD_MODE_MORE = 2;
    private final String logTag = "CommonListFragment";
    public BaseAdapter adapter;
    @LayoutId(layoutId = R.id.viewFlipper)
    protected ViewFlipper viewFlipper;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetail;
    @LayoutId(layoutId = R.id.no_record_error)
    protected ImageView noRecordImage;
    @LayoutId(layoutId = R.id.choose_all_layout)
    protected RelativeLayout chooseAllLayout;
    @LayoutId(layoutId = R.id.error_layout)
    protected View errorLayout;
    @LayoutId(layoutId = R.id.mlistview)
    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    /**
     * Zero after a reset and incremented on each successful load, so it is 1 after the first
     * success.
     */
    protected int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.layout_list_common, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must run before bindListView and showDefaultError, which read the injected views.
        ViewInjector.injectHierarchy(this, getView(), true);
        adapter = createAdapter();
        if (adapter == null)
        {
            showDefaultError();
        }
        else
        {
            bindListView();
            initListeners();
        }
    }

    protected void bindListView()
    {
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected abstract BaseAdapter createAdapter();

    @Override
    public void onResume()
    {
        // Every resume reloads from page zero, so returning to the screen refreshes the list.
        if (adapter == null)
        {
            showDefaultError();
        }
        else
        {
            loadData(true, LOAD_MODE_RESET);
        }
        super.onResume();
    }

    protected void initListeners()
    {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new ListRefreshListener(this));
        errorLayout.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Package-private for the refresh listener: without a network it ends the pull animation,
     * shows a toast and returns true so no load starts.
     */
    boolean handleNoNetwork()
    {
        if (!NetworkUtil2.isNetworkAvailable(getActivity()))
        {
            refreshListView.onRefreshComplete();
            ToastManager.getInstance(getActivity()).show(getString(R.string.net_disconnect));
            return true;
        }
        return false;
    }

    /**
     * A reset zeroes currentPage and fires onLoadStart before the subclass loads; without a reset
     * the count carries on for the next page.
     */
    protected void loadData(boolean reset, int loadMode)
    {
        if (reset)
        {
            currentPage = 0;
            onLoadStart();
        }
        loadPage(loadMode);
    }

    protected abstract void loadPage(int loadMode);

    protected void reloadPage(int mode)
    {
        loadData(true, mode);
    }

    protected void showDefaultError()
    {
        showError("");
    }

    /**
     * Child 1 of the flipper is the error layout, and an empty message falls back to a default
     * string.
     */
    public void showError(String errorMessage)
    {
        viewFlipper.setDisplayedChild(1);
        errorDetail.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(errorMessage))
        {
            errorDetail.setText(getString(R.string.no_find_friend));
        }
        else
        {
            errorDetail.setText(errorMessage);
        }
        onDataUpdated();
    }

    /**
     * Only reveals the no-record image and does not switch the flipper.
     */
    protected void showNoRecord()
    {
        noRecordImage.setVisibility(View.VISIBLE);
    }

    protected void showContent()
    {
        viewFlipper.setDisplayedChild(0);
        // INVISIBLE hides the image but keeps its space in the layout.
        noRecordImage.setVisibility(View.INVISIBLE);
        onDataUpdated();
    }

    /**
     * Hook called after the visible state changes, from showError, showContent and failed loads;
     * it is empty by default.
     */
    public void onDataUpdated()
    {
    }

    public void onLoadStart()
    {
        // do nothing
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String message)
    {
        super.updateViewForSuccess(parsing, result, message);
        refreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        // Counted only on success, so a failed pull-up leaves currentPage unchanged.
        currentPage++;
        showContent();
    }

    @Override
    protected void updateViewForFailed(Parsing parsing, String error)
    {
        super.updateViewForFailed(parsing, error);
        refreshListView.onRefreshComplete();
        ToastManager.getInstance(FragmentCommonList.this.getActivity()).show(error);
        // Failure only updates the error text and does not switch the flipper, so content already
        // shown stays visible.
        errorDetail.setText(error);
        onDataUpdated();
    }

    public void setChooseAllVisible(boolean visible)
    {
        if (chooseAllLayout != null)
        {
            if (visible)
            {
                chooseAllLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                chooseAllLayout.setVisibility(View.GONE);
            }
            // The listener is cleared before unchecking, so resetting the box does not fire the
            // previous handler, and the label text is reset too.
            CheckBox cb = (CheckBox) chooseAllLayout.findViewById(R.id.choose_all_cb);
            cb.setOnCheckedChangeListener(null);
            TextView view = (TextView) chooseAllLayout.findViewById(R.id.choose_all_tv);
            view.setText("全选");
            cb = (CheckBox) chooseAllLayout.findViewById(R.id.choose_all_cb);
            cb.setChecked(false);
        }
    }
}
