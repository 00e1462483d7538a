/*
 * Keeps a row of equal-width tab titles in step with a ViewPager. The indicator registers itself
 * as the pager's page-change listener, so every page change, whether from a swipe or a tab tap,
 * arrives in onPageSelected. That method marks the tab, reports the shown page's class name and
 * forwards the event. selectedIndex remembers the wanted tab across rebuilds, and
 * notifyDataSetChanged must be called again when the adapter's pages change.
 */
package com.tortatix.dospy.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.listener.ISpread;

/**
 * A row of tab titles bound to a ViewPager: tapping a title turns the pager, turning the pager
 * selects the title. Page changes are passed on to the listener set with setOnPageChangeListener,
 * and the item-change listener learns which page fragment is shown.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener
{
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private ISpread itemChangeListener;
    private int selectedIndex;

    public TabPageIndicator(Context context)
    {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view)
    {
        if (viewPager == view)
        {
            return;
        }
        if (viewPager != null)
        {
            // ViewPager keeps a single such listener, so clearing it on the old pager stops that
            // pager from driving these tabs. Callers who want page events must use this class's
            // setOnPageChangeListener, because setting a listener on the pager would replace this
            // indicator.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l)
    {
        listener = l;
    }

    public void setItemChangeListener(ISpread l)
    {
        itemChangeListener = l;
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged()
    {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(20, 16, 20, 16);
            tab.setBackgroundResource(R.drawable.vpi__tab_indicator);
            final int index = i;
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only turns the pager. The tab highlight follows through onPageSelected.
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Clamps the remembered tab when pages went away: selected 5 with 3 pages becomes 2. With
        // no pages it becomes -1, and Math.max turns that into 0, which matches no tab or page.
        if (selectedIndex >= count)
        {
            selectedIndex = count - 1;
        }
        setCurrentItem(Math.max(selectedIndex, 0));
    }

    public void setCurrentItem(int item)
    {
        selectedIndex = item;
        // The pager is moved only when its adapter has more pages than item.
        if (viewPager != null && viewPager.getAdapter() != null && item < viewPager.getAdapter().getCount())
        {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++)
        {
            // Exactly the tab at item is selected and all others are cleared.
            tabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (listener != null)
        {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        setCurrentItem(position);
        if (itemChangeListener != null)
        {
            // The page's fragment (a FragmentPagerAdapter finds the one it already made).
            PagerAdapter adapter = viewPager.getAdapter();
            // instantiateItem is paired with finishUpdate, as the PagerAdapter contract requires,
            // so any work the adapter began gets completed. The listener receives only the page
            // object's simple class name.
            Object page = adapter.instantiateItem(viewPager, position);
            adapter.finishUpdate(viewPager);
            itemChangeListener.affect(page.getClass().getSimpleName());
        }
        if (listener != null)
        {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (listener != null)
        {
            listener.onPageScrollStateChanged(state);
        }
    }
}
