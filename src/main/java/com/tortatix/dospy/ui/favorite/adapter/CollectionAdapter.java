/*
 * A list adapter for favourites that adds a select mode to BaseAdapter. While select mode is on,
 * each row's checkbox adds its item to selectedThreads or removes it. selectAll, clearSelection
 * and deleteSelected change that list and redraw. Membership uses the items' equals, so two
 * CollectionThreads with the same tid count as one. For example, with threads [tid 1, tid 2, tid
 * 3], checking tid 2 and calling deleteSelected leaves [tid 1, tid 3] and an empty selection.
 */
package com.tortatix.dospy.ui.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.favorite.vo.CollectionThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite threads (or, through CollectNewsAdapter, news) with a select mode: each row shows a
 * checkbox while select mode is on, and the checked items are kept in selectedThreads.
 */
public class CollectionAdapter<T> extends BaseAdapter
{
    private Context context;
    private List<T> threads;
    private List<T> selectedThreads = new ArrayList<T>();
    private boolean selectMode;

    public CollectionAdapter(List<T> threads, Context context)
    {
        this.threads = threads;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list shows as empty, although getItem would still throw if called.
        return threads == null ? 0 : threads.size();
    }

    @Override
    public T getItem(int position)
    {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_subject_collection_list_item, parent, false);
        }
        final T thread = getItem(position);
        ((TextView) convertView.findViewById(R.id.subject_collection_item_title_tv)).setText(getTitle(thread));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.select);
        // The listener is cleared before setChecked. Otherwise a recycled view's old listener
        // would fire and add or remove the previous row's item.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // contains relies on equals, so a row stays checked after the list is reloaded with new
        // objects that have the same tid.
        checkBox.setChecked(selectedThreads.contains(thread));
        if (selectMode)
        {
            // The listener is attached only in select mode, so outside it a checkbox change cannot
            // alter the selection.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        selectedThreads.add(thread);
                    }
                    else
                    {
                        selectedThreads.remove(thread);
                    }
                }
            });
        }
        return convertView;
    }

    /** The row's title: a thread's subject. */
    protected String getTitle(T item)
    {
        // The cast assumes T is CollectionThread. A subclass holding another type must override
        // this method, as CollectNewsAdapter does, or rows throw ClassCastException.
        return ((CollectionThread) item).getSubject();
    }

    public boolean isSelectMode()
    {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode)
    {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void clearSelection()
    {
        selectedThreads.clear();
        notifyDataSetChanged();
    }

    public void selectAll()
    {
        selectedThreads.clear();
        // The selection is rebuilt from scratch, so calling selectAll twice leaves no duplicates.
        selectedThreads.addAll(threads);
        notifyDataSetChanged();
    }

    public List<T> getSelectedThreads()
    {
        // Returns the live list, so a caller's changes alter the selection directly.
        return selectedThreads;
    }

    /**
     * Drops the selected threads from the list, then empties the selection.
     */
    public void deleteSelected()
    {
        // removeAll needs a mutable list and matches by equals, so every entry equal to a selected
        // item is dropped.
        threads.removeAll(selectedThreads);
        selectedThreads.clear();
        notifyDataSetChanged();
    }

    public void setThreads(List<T> threads)
    {
        // The selection is kept, so items from the old list stay selected until it is cleared.
        this.threads = threads;
        notifyDataSetChanged();
    }
}
