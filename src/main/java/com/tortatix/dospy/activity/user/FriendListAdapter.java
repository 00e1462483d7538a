/*
 * List adapter that renders each User as a row with an HTML-decoded name, group text and an avatar
 * fetched through the shared image loader. Rows are recycled: a ViewHolder whose fields
 * ViewInjector binds from their @LayoutId ids is kept in the row's tag. The list reference is
 * shared with the caller, so changes to it appear after notifyDataSetChanged, and colours follow
 * the night-mode preference each time a row is bound.
 */
package com.tortatix.dospy.activity.user;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list; getCount treats a null list as zero rows.
     */
    private List<User> users = new ArrayList<User>();
    private Context context;

    public FriendListAdapter(Context context,List<User> users) {
        this.users = users;
        this.context = context;
    }

    /**
     * Swaps the backing list without notifying; call notifyDataSetChanged afterwards so the
     * ListView redraws.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    private class ViewHolder {
        @LayoutId(layoutId = R.id.friend_avatar)
        public ImageView avatar;
        @LayoutId(layoutId = R.id.friend_name)
        public TextView name;
        @LayoutId(layoutId = R.id.friend_group)
        public TextView group;
        @LayoutId(layoutId = R.id.divider_line)
        public ImageView divider;
        @LayoutId(layoutId = R.id.category_list_layout)
        public RelativeLayout container;
        @LayoutId(layoutId = R.id.icon_frame)
        public FrameLayout iconFrame;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view instead of an exception.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the inflater ignores the layout_ attributes on the
            // item's root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_list_item, null);
            holder = new ViewHolder();
            ViewInjector.injectView(holder, convertView);
            convertView.setTag(holder);
        } else {
            // Recycled row: reuse the holder stored in its tag instead of looking the views up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(Html.fromHtml(users.get(position).getUserName()));
        holder.group.setText(users.get(position).getGroup());
        ImageLoaderManager.getInstance(parent.getContext()).getImageLoader()
                .get(users.get(position).getAvatar(),
                        ImageLoaderManager.avatarListener(holder.avatar));
        // Hide the divider under the last row only; with 5 users position 4 hides it and 0 to 3
        // show it. Both branches set visibility, and both theme branches set every styled view,
        // because a recycled row keeps its old state.
        if (position == this.getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (AppPreferences.getInstance(context).isNightMode()) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.night_item_bg_color));
            holder.name.setTextColor(context.getResources().getColor(R.color.night_size_color));
            holder.divider.setBackgroundResource(R.drawable.divider_h_night);
            holder.iconFrame.setBackgroundResource(R.drawable.headbox_night);
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.name.setTextColor(context.getResources().getColor(R.color.size_color));
            holder.divider.setBackgroundResource(R.drawable.divider_h);
            holder.iconFrame.setBackgroundResource(R.drawable.headbox);
        }
        return convertView;
    }

}
