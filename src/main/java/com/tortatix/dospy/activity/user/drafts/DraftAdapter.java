/*
 * List adapter that renders drafts into rows of the draft_list_item layout. It keeps the list
 * reference it is given rather than a copy, so the owner can refill that list and then call
 * notifyDataSetChanged. getView recycles rows through a ViewHolder whose fields ViewInjector fills
 * from their LayoutId annotations. It then writes a type label in front of the title, an
 * attachment indicator, the content, category and time, and the day or night colors.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.TimeFormatUtil;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

public class DraftAdapter extends BaseAdapter {



    private Context context;
    private List<Drafts> drafts;

    private static String TAG = "FriendsListdapter";

    @Override
    public Object getItem(int position) {
        // Returns the same Drafts object as getDraft; an out-of-range position throws from the
        // underlying list.
        return getDraft(position);
    }

    public DraftAdapter(Context context, List<Drafts> drafts) {
        this.context = context;
        this.drafts = drafts;
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    public Drafts getDraft(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids shift whenever the list is reloaded or
        // reordered.
        return position;
    }

    public void setDrafts(List<Drafts> drafts) {
        // Only swaps the reference and does not notify the list view; callers must call
        // notifyDataSetChanged afterwards.
        this.drafts = drafts;
    }

    public void clearDrafts() {
        // Clears the list in place, so the owner's list passed to the constructor is emptied as
        // well.
        this.drafts.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root means the list does not supply layout params to the row's
            // root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.draft_list_item, null);
            holder = new ViewHolder();
            // The holder is stored as the view's tag, so a recycled row reuses its bound views
            // instead of looking them up again.
            ViewInjector.injectView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Drafts draft = getDraft(position);
        StringBuffer sb = new StringBuffer();

        // Any action type other than post_new or post_edit gets the reply label, including
        // post_reply and post_quote. For example, a post_quote draft titled "Hi" shows the reply
        // label followed by "Hi".
        if (draft.getActionType().equals("post_new")) {
            sb.append(context.getResources().getString(R.string.drafts_type_send));
        } else if (draft.getActionType().equals("post_edit")) {
            sb.append(context.getResources().getString(R.string.drafts_type_edit));
        } else {
            sb.append(context.getResources().getString(R.string.drafts_type_reply));

        }
        if (draft.getAttaches().size() > 0) {
            holder.hasImagesIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hasImagesIcon.setVisibility(View.GONE);
        }
        sb = sb.append(draft.getTitle());
        holder.titleView.setText(sb.toString());
        holder.contentView.setText(draft.getContent());
        holder.categoryNameView.setText(draft.getCategoryName());
        // The stored time string must parse as a long, or Long.parseLong throws
        // NumberFormatException and the row cannot be drawn.
        holder.timeView.setText(TimeFormatUtil.format(Long.parseLong(draft.getTime()), "yyyy/M/dd HH:mm"));
        // Both branches set every themed property, because a recycled row may still carry the
        // other theme's colors.
        if (AppPreferences.getInstance(context).isNightMode()) {
            holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.night_item_bg_color));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.night_size_color));
            holder.dividerLine.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            holder.categoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.size_color));
            holder.dividerLine.setBackgroundResource(R.drawable.divider_h);
        }

        // Only the last row hides its divider; every other row resets it to visible in case the
        // view was recycled from the last position. For example, with 3 drafts, position 2 hides
        // it and positions 0 and 1 show it.
        if (drafts != null && position == drafts.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Each public field is bound by ViewInjector to the view whose id appears in its LayoutId
     * annotation.
     */
    static class ViewHolder {

        @LayoutId(layoutId = R.id.category_list_layout)
        public LinearLayout categoryLayout;
        @LayoutId(layoutId = R.id.drafts_title)
        public TextView titleView;
        @LayoutId(layoutId = R.id.drafts_content)
        public TextView contentView;
        @LayoutId(layoutId = R.id.has_images)
        public TextView hasImagesIcon;
        @LayoutId(layoutId = R.id.category_name)
        public TextView categoryNameView;
        @LayoutId(layoutId = R.id.draft_time)
        public TextView timeView;
        @LayoutId(layoutId = R.id.divider_line)
        public ImageView dividerLine;

    }

}
