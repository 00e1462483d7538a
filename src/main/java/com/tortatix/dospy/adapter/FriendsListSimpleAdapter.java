/*
 * Binds friends-list rows in the same way as FriendsListAdapter, but with no night-mode coloring.
 * Each row shows the avatar, name and group and wires three listeners that open the personal page
 * or a message screen for the row's user. Rows are recycled through a SimpleViewHolder stored as
 * the row's tag.
 */
package com.tortatix.dospy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

public class FriendsListSimpleAdapter extends BaseAdapter {

    private static String TAG = "FriendsListdapter";
    /**
     * Left package-private because the Simple click listeners start their activities with it.
     */
    Context context;
    /**
     * Kept by reference from the caller, so clear and any outside change act on the same list.
     */
    private List<User> users;

    public FriendsListSimpleAdapter(Context context, List<User> users) {
        super();
        this.context = context;
        this.users = users;
        // Needs a non-null list, since its size is read and logged here.
        LogUtils.e(TAG, "user size():" + users.size());
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public User getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and are not tied to a user once the list changes.
        return position;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Empties the caller's list in place without triggering a redraw.
     */
    public void clear() {
        users.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleViewHolder holder;
        // A fresh row is inflated and its holder is bound once and stored as the tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.friends_list_item, null);
            holder = new SimpleViewHolder();
            ViewInjector.injectView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SimpleViewHolder)convertView.getTag();
        }
        User user = getUser(position);

        // 设置图像
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoaderManager.getInstance(context).getImageLoader()
                    .get(user.getAvatar(),
                        ImageLoaderManager.avatarListener(holder.icon));
        } else {
            holder.icon.setImageResource(R.drawable.default_avatar);
        }
        holder.accountId.setText(user.getUserName());
        holder.groupLabel.setText(user.getGroup());
        // Listeners are rebuilt on every bind, so a recycled row always targets the user now at
        // this position.
        holder.inforLayout.setOnClickListener(new SimpleFriendsPersonalClickListener(
                this, user));
        holder.icon.setOnClickListener(new SimpleFriendsIconClickListener(this, user));
        holder.sendButton.setOnClickListener(new SimpleFriendsMessageClickListener(
                this, user));
        return convertView;
    }

    /**
     * Inflates the same friends_list_item layout but binds only these five views, so the row's
     * background and divider keep their layout defaults.
     */
    static class SimpleViewHolder {

        @LayoutId(layoutId = R.id.friends_icon)
        public ImageView icon;
        @LayoutId(layoutId = R.id.friend_infor_layout)
        public RelativeLayout inforLayout;
        @LayoutId(layoutId = R.id.account_id)
        public TextView accountId;
        @LayoutId(layoutId = R.id.group_lv)
        public TextView groupLabel;
        @LayoutId(layoutId = R.id.msg_send)
        public ImageView sendButton;
    }
}
