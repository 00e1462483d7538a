/*
 * Base for tabbed screens: a ViewPager filled by a subclass PagerAdapter, a tab indicator bound to
 * it, a swipe-refresh layout kept disabled, and a flipper for the error view. After the activity
 * is created, views are injected and, if an adapter exists, the pager, views, tabs and theme are
 * set up in that order before the adapters are notified; a null adapter shows the error child
 * instead. The pager sits in a static field that resume sets and view destruction clears, which
 * lets other classes reach it through getViewPager.
 */
package com.tortatix.dospy.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.ui.bbs.listener.ISpread;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.widget.viewpagerindicator.TabPageIndicator;

public abstract class FragmentCommonTab extends FragmentBase implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * The field is static, so all instances share one pager field. getViewPager returns the pager
     * of the tab page resumed last, or null once that page's view is destroyed.
     */
    @LayoutId(layoutId = R.id.view_pager)
    protected static ViewPager viewPager;
    @LayoutId(layoutId = R.id.swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;
    @LayoutId(layoutId = R.id.indicator)
    protected TabPageIndicator indicator;
    @LayoutId(layoutId = R.id.tv_error_detail)
    protected TextView errorDetail;
    @LayoutId(layoutId = R.id.send_new_message)
    protected ImageView sendNewMessageButton;
    @LayoutId(layoutId = R.id.viewFlipper)
    protected ViewFlipper viewFlipper;

    protected PagerAdapter adapter;

    protected ISpread spreadListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((ActivityDospyBase) getActivity()).setShadowVisible(false);
        return inflater.inflate(R.layout.layout_tab_host, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.injectHierarchy(this, getView(), true);
        adapter = createPagerAdapter();
        if (adapter == null)
        {
            showErrorView();
        }
        else
        {
            bindPager();
            initViews();
            initTabs();
            updateThemeUI();
            notifyAdaptersChanged();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (getView() != null)
        {
            // Looked up directly rather than by injection, this replaces any pager another
            // instance stored.
            viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        }
    }

    @Override
    public void onDestroyView()
    {
        View view = getView();
        // Clears the shared field only if it still holds this view's pager, so destroying one tab
        // page leaves another instance's pager in place.
        if (view != null && viewPager == view.findViewById(R.id.view_pager))
        {
            viewPager = null;
        }
        super.onDestroyView();
    }

    protected abstract PagerAdapter createPagerAdapter();

    protected abstract void initTabs();

    protected void initViews()
    {
        swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2,
                R.color.loading_color_3, R.color.loading_color_4);//设置主题色
        swipeRefresh.setEnabled(false);//禁用下拉刷新
        indicator.setOnPageChangeListener(this);
        indicator.setCurrentItem(0);//设置默认选中tab
        // Passes spreadListener as it stands at this point, and this class never assigns it.
        indicator.setItemChangeListener(spreadListener);
        swipeRefresh.setOnRefreshListener(this);
    }

    protected void bindPager()
    {
        viewPager.setAdapter(adapter);
        // Keeps up to three pages alive on each side of the current one; with four tabs and tab 0
        // shown, tabs 1 to 3 stay alive.
        viewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewPager);
    }

    protected void showErrorView()
    {
        // Child 1 is the error view and child 0 the content, matching the list base class.
        viewFlipper.setDisplayedChild(1);

    }

    protected void showContentView()
    {
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    protected void updateViewForSuccess(Parsing parsing, Object result, String message)
    {
        // After a successful load, the adapters are refreshed before the content child is shown.
        super.updateViewForSuccess(parsing, result, message);
        notifyAdaptersChanged();
        showContentView();
    }

    /**
     * Used both at setup and after each successful load, and it needs a non-null adapter.
     */
    protected void notifyAdaptersChanged()
    {
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public void updateThemeUI()
    {
        if (AppPreferences.getInstance(getActivity()).isNightMode())
        {
            indicator.setBackgroundColor(getResources().getColor(R.color.tab_normal_color));
        }
        else
        {
            indicator.setBackgroundColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    @Override
    public void onEventMainThread(ActionEvent event)
    {
        switch (event.getAction())
        {
            // The case falls through into default, which only breaks, so no other action is
            // handled here.
            case MODE_CHANGE:
            {
                updateThemeUI();
            }
            default:
                break;
        }
    }

    public static ViewPager getViewPager()
    {
        return viewPager;
    }

    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    protected void setSendButtonVisible(boolean visible)
    {
        if (visible)
        {
            sendNewMessageButton.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE hides the button but keeps its space, so the layout does not shift.
            sendNewMessageButton.setVisibility(View.INVISIBLE);
        }
    }
}
