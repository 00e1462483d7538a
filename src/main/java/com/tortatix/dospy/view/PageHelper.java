/*
 * Shows a popup list of numbered page rows above a footer anchor and passes the tapped row to the
 * listener. maxPageNum is read when showPopup runs and the listener when a row is tapped. Each
 * showPopup builds a fresh list and PopupWindow and keeps the latest in popup, which the row click
 * handler dismisses before it calls back.
 */
package com.tortatix.dospy.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Page picker: a popup list of the pages 1..max shown above a footer view. The choice is reported
 * as a 0-based index.
 */
public class PageHelper
{
    public interface IPageSelectedListener
    {
        void onPageSelected(int position);
    }

    private final Activity activity;
    private final View anchor;
    private int maxPageNum;
    private IPageSelectedListener listener;
    private PopupWindow popup;

    public PageHelper(Activity activity, View anchor)
    {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void setMaxPageNum(int maxPageNum)
    {
        this.maxPageNum = maxPageNum;
    }

    public void setListener(IPageSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the pages with the given (1-based) page marked.
     */
    public void showPopup(int currentPage)
    {
        List<String> pages = new ArrayList<String>();
        // Builds rows 1..maxPageNum. With maxPageNum 0 or less the list is empty and nothing can
        // be picked.
        for (int i = 1; i <= maxPageNum; i++)
        {
            pages.add("第" + i + "页");
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, pages));
        // A page outside 1..maxPageNum marks nothing. Page 3 checks row 2 and scrolls to it.
        if (currentPage >= 1 && currentPage <= maxPageNum)
        {
            listView.setItemChecked(currentPage - 1, true);
            listView.setSelection(currentPage - 1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Dismisses before notifying. position is the 0-based row, so the page number is
                // position + 1.
                popup.dismiss();
                if (listener != null)
                {
                    listener.onPageSelected(position);
                }
            }
        });
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // Outside touches dismiss a PopupWindow only when it has a background, hence the empty
        // ColorDrawable.
        popup.setBackgroundDrawable(new ColorDrawable());
        // With bottom gravity the y offset is measured up from the window's bottom, so the list
        // sits just above a bottom anchor of that height.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }
}
