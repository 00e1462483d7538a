/*
 * Supplies the count, item and id parts of BaseAdapter over a caller's list, leaving getView to
 * subclasses.
 */
package com.tortatix.dospy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 版块列表适配器的基类: 持有列表与 inflater, 子类只需实现 getView
 */
public abstract class BaseForumAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> items;

    public BaseForumAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so callers change it in place and then call
        // notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay with an item when rows move.
        return position;
    }
}
