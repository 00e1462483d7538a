/*
 * Shows a list of sub-forums in a popup below a given view and reports the one the user picks.
 * show stores the list and the callback, then display inflates the layout, injects listView from
 * it, fills it through ForumAdapter and opens a focusable, full-width popup offset below the
 * anchor. ForumItemClickListener reads the package-visible forums, listener and popupWindow fields
 * back when a row is tapped. Each call to show builds a new popup and adapter.
 */
package com.tortatix.dospy.activity.subject;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetro.util.LayoutUtil;
import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.adapter.BaseForumAdapter;
import com.tortatix.dospy.model.Forum;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.PopupWindowUtil;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

public class SubForumDropDown
{
    private static final String TAG = "SubForumDropDown";
    private Activity activity;
    /**
     * Not assigned in this class; display relies on ViewInjector.injectView setting it from the
     * view with id mListView before setAdapter is called.
     */
    @LayoutId(layoutId = R.id.mListView)
    ListView listView;

    /**
     * Replaced on each display, and the row click handler dismisses whichever popup is current.
     */
    PopupWindow popupWindow;
    List<Forum> forums;
    /**
     * May be null; a tap then only closes the popup.
     */
    OnForumSelectedListener listener;

    public SubForumDropDown(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * The list is stored as given and used directly by both the adapter and the row click handler.
     */
    public void show(View originView, List<Forum> forums, OnForumSelectedListener listener)
    {
        this.forums = forums;
        this.listener = listener;
        display(originView);
    }

    private void display(View originView)
    {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.layout_subforum_dropdown, null);
        // Must run before listView is used, since injection is what assigns it.
        ViewInjector.injectView(this, layout);

        ForumAdapter adapter = new ForumAdapter(activity, forums);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ForumItemClickListener(this));

        // The value from LayoutUtil.GetPixelByDIP for 12 becomes the y offset passed to
        // showAsDropDown.
        int frameY = LayoutUtil.GetPixelByDIP(activity, 12);

        // The last argument makes the popup focusable, so it receives key events such as back
        // while open.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popmenu_anim_style); // 添加动画效果
        PopupWindowUtil.configure(popupWindow);
        LogUtils.e(TAG, "originView.left=" + originView.getLeft());


        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // Aligned with the anchor's left edge (x offset 0) and shifted down by frameY.
        popupWindow.showAsDropDown(originView, 0, frameY);
    }

    /**
     * Renders each Forum as a single title row; inflater and getItem come from BaseForumAdapter.
     */
    class ForumAdapter extends BaseForumAdapter<Forum>
    {

        public ForumAdapter(Context context, List<Forum> forums)
        {
            super(context, forums);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ForumViewHolder holder;

            // Recycled rows reuse the holder stored in their tag, so findViewById runs only once
            // per newly inflated row.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.layout_subforum_list_item, parent, false);
                holder = new ForumViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_subforumname);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ForumViewHolder) convertView.getTag();
            }

            // The cast assumes every item in the adapter's list is a Forum.
            Forum forum = (Forum) getItem(position);
            holder.nameView.setText(forum.getTitle());

            return convertView;
        }

    }

    /**
     * Caches the title TextView of one row.
     */
    static class ForumViewHolder
    {
        public TextView nameView;
    }

    /**
     * Receives the selected sub-forum's id, converted to a String from its int fid, and its title.
     */
    public interface OnForumSelectedListener
    {
        void onForumSelected(String subforumId, String subforumName);
    }
}
