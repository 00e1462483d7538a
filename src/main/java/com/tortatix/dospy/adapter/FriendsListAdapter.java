/*
 * Fills each friends-list row from a User: avatar, user name and group, plus three click targets.
 * getView recycles rows through a ViewHolder whose annotated fields are bound once per inflated
 * row and stored as the row's tag. Tapping the info area or the avatar opens the user's personal
 * page, and the send button opens a message screen for that user. Each action runs through a
 * listener that uses this adapter's context. Row colors are reapplied on every bind from the
 * night-mode preference.
 */
package com.tortatix.dospy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

public class FriendsListAdapter extends BaseAdapter {

    private static String TAG = "FriendsListdapter";
    /**
     * Left package-private because the row click listeners start their activities with it.
     */
    Context context;
    /**
     * The caller's list is kept by reference, so clear and any outside change act on the same
     * list.
     */
    private List<User> users;

    public FriendsListAdapter(Context context, List<User> users) {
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
        // Row ids are just positions, so an id is not tied to a user once the list changes.
        return position;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Empties the caller's list in place; as with setUsers, this does not trigger a redraw.
     */
    public void clear() {
        users.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, bind the holder once and tag the row
        // with it. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                R.layout.friends_list_item, null);
            holder = new ViewHolder();
            ViewInjector.injectView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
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
        // New listeners are created on every bind, so a recycled row never keeps the previous
        // user's targets.
        holder.inforLayout.setOnClickListener(new FriendsListPersonalClickListener(
                this, user));
        holder.icon.setOnClickListener(new FriendsListCheckedClickListener(this,
                user));
        holder.sendButton.setOnClickListener(new FriendsListMessageClickListener(
                this, user));

        // 夜间模式
        if (AppPreferences.getInstance(context).isNightMode()) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(
                R.color.night_item_bg_color));
            holder.iconFrame.setBackgroundResource(R.drawable.headbox_night);
            holder.divider.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(
                R.color.white));
            holder.iconFrame.setBackgroundResource(R.drawable.headbox);
            holder.divider.setBackgroundResource(R.drawable.divider_h);
        }

        return convertView;
    }

    static class ViewHolder {

        @LayoutId(layoutId = R.id.friends_icon)
        public ImageView icon;
        @LayoutId(layoutId = R.id.category_list_layout)
        public RelativeLayout itemLayout;
        @LayoutId(layoutId = R.id.icon_frame)
        public FrameLayout iconFrame;
        @LayoutId(layoutId = R.id.friend_infor_layout)
        public RelativeLayout inforLayout;
        @LayoutId(layoutId = R.id.account_id)
        public TextView accountId;
        @LayoutId(layoutId = R.id.group_lv)
        public TextView groupLabel;
        @LayoutId(layoutId = R.id.msg_send)
        public ImageView sendButton;

        @LayoutId(layoutId = R.id.divider)
        public ImageView divider;
    }
}
