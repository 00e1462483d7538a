/*
 * Binds a caller-owned list of users to friend request rows, reusing row views through a
 * ViewHolder whose fields carry LayoutId view ids and are filled by ViewInjector.injectView. Each
 * bind attaches two FriendRequestAnswerClickListener objects that hold the row's user and a fixed
 * answer code. At click time they call the adapter's listener field, so the adapter itself never
 * edits the list.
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

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.user.OnUserItemListener;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

/**
 * Rows of pending friend requests. Agree answers with 0 and ignore with 1 through the listener;
 * the list is the caller's, so the caller removes answered rows.
 */
public class FriendRequestAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; getCount and getView read it on every call, so after the caller removes a
     * row it must call notifyDataSetChanged for the list view to redraw.
     */
    private List<User> users;
    /**
     * Package-visible so FriendRequestAnswerClickListener can read it through the adapter when a
     * button is clicked.
     */
    final OnUserItemListener listener;

    public FriendRequestAdapter(Context context, List<User> users, OnUserItemListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes for every row below one that is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; its holder is stored as the view
        // tag so recycled rows skip the view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friends_request_list_item, null);
            holder = new ViewHolder();
            ViewInjector.injectView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = users.get(position);
        // A null or empty avatar gets the default drawable, which also clears any avatar left on a
        // recycled row.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoaderManager.getInstance(context).getImageLoader()
                    .get(user.getAvatar(), ImageLoaderManager.avatarListener(holder.icon));
        } else {
            holder.icon.setImageResource(R.drawable.default_avatar);
        }
        holder.accountId.setText(user.getUserName());
        holder.groupLabel.setText(user.getGroup());
        // Both listeners are rebuilt on every bind; otherwise a recycled row would still answer
        // for the user it showed before.
        holder.agreeButton.setOnClickListener(new FriendRequestAnswerClickListener(this, user, 0));
        holder.ignoreButton.setOnClickListener(new FriendRequestAnswerClickListener(this, user, 1));
        // Night mode is read on each bind, so rows pick up a theme change the next time they are
        // drawn.
        holder.itemLayout.setBackgroundColor(context.getResources().getColor(
                AppPreferences.getInstance(context).isNightMode() ? R.color.night_item_bg_color : R.color.white));
        return convertView;
    }

    static class ViewHolder {
        @LayoutId(layoutId = R.id.category_list_layout)
        public RelativeLayout itemLayout;
        @LayoutId(layoutId = R.id.friends_icon)
        public ImageView icon;
        @LayoutId(layoutId = R.id.account_id)
        public TextView accountId;
        @LayoutId(layoutId = R.id.group_lv)
        public TextView groupLabel;
        @LayoutId(layoutId = R.id.agree)
        public TextView agreeButton;
        @LayoutId(layoutId = R.id.ignore)
        public TextView ignoreButton;
    }
}
