/*
 * Lists forums as rows of a name and an optional icon, recycling row views through a ViewHolder
 * stored in each view's tag. ForumBrandAdapter uses it for the nested lists inside brand rows, and
 * SubforumItemClickListener reads tapped forums back through getForum.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.util.ImageOptions;

import java.util.List;

public class SubforumAdapter extends BaseAdapter {

    private Context context;
    private List<Forum> forums;
    /**
     * Icons show by default; when false, the icon view is hidden and no image is loaded.
     */
    private boolean showIcons = true;

    public SubforumAdapter(List<Forum> forums, Context context) {
        this.forums = forums;
        this.context = context;
    }

    public int getCount() {
        return forums == null ? 0 : forums.size();
    }

    public Object getItem(int position) {
        return getForum(position);
    }

    /**
     * A null list gives null instead of an item; position is passed straight to List.get.
     */
    public Forum getForum(int position) {
        return forums == null ? null : forums.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means a new row is inflated and its child views are cached; otherwise
        // the tag's holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_subforum_view, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.subforum_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Forum forum = forums.get(position);

        holder.name.setText(forum.getName());
        // Visibility is set in both branches because a recycled row may carry the other state from
        // an earlier bind.
        if (showIcons) {
            if (holder.icon.getVisibility() != View.VISIBLE) {
                holder.icon.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(forum.getIcon(), holder.icon, ImageOptions.getDisplayOptions());
        } else {
            if (holder.icon.getVisibility() == View.VISIBLE) {
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    class ViewHolder {
        ImageView icon;
        TextView name;
    }

    public void setForums(List<Forum> forums) {
        this.forums = forums;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already drawn keep the old icon state until the list
     * redraws.
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }


}
