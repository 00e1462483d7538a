/*
 * Shows CommonDataBean items as single text rows, writing each item's message into the platform's
 * one-line list layout and reusing recycled rows.
 */
package com.tortatix.dospy.activity.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.dospy.model.CommonDataBean;

import java.util.List;

/**
 * Lists the message of each item of a default tab, one text row each.
 */
class DefaultListAdapter extends BaseAdapter {
    /**
     * The list is stored as given, not copied, so later changes to it by its owner are what the
     * adapter shows.
     */
    private final List<CommonDataBean> items;

    DefaultListAdapter(List<CommonDataBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the row's place in the list rather than
        // the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. The TextView cast below holds because
        // simple_list_item_1's root is a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).getMsg());
        return convertView;
    }
}
