/*
 * Backs a list of collected forums whose rows can switch into a checkbox selection mode. getView
 * recycles row views through a ViewHolder tag. bindView sets each row's name and checkbox from the
 * shared selectedForums list, which CollectCheckChangeListener updates as boxes are toggled.
 * selectAll, clearSelection and removeSelected edit that list or the forums list and then redraw.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.vo.CollectForum;

import java.util.ArrayList;
import java.util.List;

public class CollectForumAdapter extends BaseAdapter {

    private Context context;
    private List<CollectForum> forums;
    /**
     * Package-visible so CollectCheckChangeListener can add and remove forums directly; contains
     * and remove compare forums with equals.
     */
    List<CollectForum> selectedForums = new ArrayList<CollectForum>();
    /**
     * When false, checkboxes are hidden and get no listener.
     */
    private boolean selectable;

    public CollectForumAdapter(List<CollectForum> forums, Context context) {
        this.forums = forums;
        this.context = context;
    }

    public List<CollectForum> getSelectedForums() {
        return selectedForums;
    }

    public int getCount() {
        return forums == null ? 0 : forums.size();
    }

    public Object getItem(int position) {
        return getForum(position);
    }

    public CollectForum getForum(int position) {
        return forums == null ? null : forums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new row is inflated and its child views are cached in the
        // tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_collectforum_view, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.subforum_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        bindView(holder, forums.get(position));

        return convertView;
    }

    private void bindView(final ViewHolder holder, final CollectForum forum) {

        holder.name.setText(forum.getName());

        // Cleared before setChecked, so restoring a recycled row's state does not fire the
        // previous row's listener and change selectedForums.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);


        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The checked state comes only from selectedForums, so a recycled row shows its own
        // forum's selection, not the last row's.
        if (selectedForums.contains(forum)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        if (selectable) {
            // Attached after the checked state is set, so only user taps reach the listener.
            holder.checkBox.setOnCheckedChangeListener(new CollectCheckChangeListener(this, forum));
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }

    public void setForums(List<CollectForum> forums) {
        this.forums = forums;
        notifyDataSetChanged();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedForums.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedForums.clear();
        // Copies every forum into the selection, e.g. 5 forums give 5 selected.
        selectedForums.addAll(forums);
        notifyDataSetChanged();
    }

    public void removeSelected() {
        // With nothing selected, the list and view stay as they are.
        if (selectedForums == null || selectedForums.size() < 1) {
            return;
        }

        // removeAll drops every forum equal to a selected one; setForums then redraws, and the
        // selection is emptied afterwards.
        forums.removeAll(selectedForums);
        setForums(forums);
        selectedForums.clear();

    }
}
