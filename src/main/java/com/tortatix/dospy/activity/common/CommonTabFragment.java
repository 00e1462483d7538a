/*
 * Base tabbed screen whose subclass supplies a PagerAdapter and fills the tabs. With no adapter
 * the error page is shown. Otherwise the pager is bound to the indicator, the refresh layout and
 * indicator listeners are set up, tabs are created, and theme colours are applied. Adapter and
 * indicator are notified last, so tabs added in initTabs appear. A successful request notifies
 * them again and shows the content, and MODE_CHANGE events recolour the indicator.
 */
package com.tortatix.dospy.activity.common;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortatix.dospy.R;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.view.CustomViewPager;
import com.tortatix.dospy.widget.viewpagerindicator.TabPageIndicator;

public abstract class CommonTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener {

    @LayoutId(layoutId = R.id.swipe_refresh)
    protected SwipeRefreshLayout refreshLayout;
    @LayoutId(layoutId = R.id.indicator)
    protected TabPageIndicator indicator;
    @LayoutId(layoutId = R.id.viewFlipper)
    protected ViewFlipper flipper;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetailView;
    @LayoutId(layoutId = R.id.view_pager)
    protected CustomViewPager viewPager;

    protected PagerAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_tab_host, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.injectHierarchy(this, getView(), true);
        pagerAdapter = createPagerAdapter();
        if (pagerAdapter == null) {
            showError();
        } else {
            setupPager();
            initViews();
            initTabs();
            updateThemeUI();
            // This must come after initTabs, because the adapter and indicator only pick up the
            // newly added tabs when notified.
            notifyDataChanged();
        }
    }

    protected abstract void initTabs();

    protected void initViews() {
        refreshLayout.setColorScheme(R.color.loading_color_1, R.color.loading_color_2, R.color.loading_color_3,
                R.color.loading_color_4);
        // The swipe gesture is off, so onRefresh is not reached by the user pulling down.
        refreshLayout.setEnabled(false);
        indicator.setOnPageChangeListener(this);
        indicator.setCurrentItem(0);
        refreshLayout.setOnRefreshListener(this);
    }

    protected void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    protected void showError() {
        // Child 1 of the flipper is the error page and child 0, used in showContent, is the
        // content.
        flipper.setDisplayedChild(1);
    }

    protected void showContent() {
        flipper.setDisplayedChild(0);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object response, String successInfo) {
        super.onRequestSuccess(parsing, response, successInfo);
        notifyDataChanged();
        showContent();
    }

    protected void notifyDataChanged() {
        pagerAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public void updateThemeUI() {
        // Reads the night-mode flag through AppPreferences' in-memory cache.
        if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            indicator.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
        } else {
            indicator.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        // Only MODE_CHANGE is handled; every other action falls through the switch untouched.
        switch (event.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
        }
    }

    protected abstract PagerAdapter createPagerAdapter();

    /**
     * Both AsyncTask steps delegate to overridable hooks. By default the background step does
     * nothing and returns null, and onPostExecute reattaches pagerAdapter on the main thread.
     */
    private class AdapterSetupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(Void o) {
            applyAdapter(o);
        }

        protected Void runInBackground(Void... params) {
            return null;
        }

        protected void applyAdapter(Void o) {
            viewPager.setAdapter(pagerAdapter);
        }
    }


}
