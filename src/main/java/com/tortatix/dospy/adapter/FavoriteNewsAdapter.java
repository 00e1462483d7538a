/*
 * Lists Forum items in the platform's one-line text layout, reusing recycled rows and filling each
 * with the forum title.
 */
package com.tortatix.dospy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatix.dospy.model.Forum;

import java.util.List;

/**
 * Favourite boards, one title a row.
 */
public class FavoriteNewsAdapter extends BaseAdapter
{
    private Context context;
    private List<Forum> forums;

    public FavoriteNewsAdapter(Context context, List<Forum> forums)
    {
        this.context = context;
        this.forums = forums;
    }

    @Override
    public int getCount()
    {
        // A null list shows as an empty list rather than failing.
        return forums == null ? 0 : forums.size();
    }

    @Override
    public Forum getItem(int position)
    {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A row is inflated only when the list has none to recycle; a reused row just gets a new
        // label.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        return convertView;
    }
}
