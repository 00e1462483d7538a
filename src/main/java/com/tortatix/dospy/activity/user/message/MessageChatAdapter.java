/*
 * Renders a chat thread as a list. For each message it picks a sent or received layout by
 * comparing the sender with the current user's id, which is read once in the constructor. Each row
 * loads the sender's avatar through the shared image loader and renders the summary as HTML with
 * inline images. Only the last message shows its date. Night mode swaps the bubble, avatar frame
 * and divider drawables and the text color; the two branches differ in layout, bubble drawables
 * and day text color.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.HtmlImageGetter;
import com.tortatix.dospy.util.ImageLoaderManager;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.List;

public class MessageChatAdapter extends BaseAdapter {
    private Context context;
    private List<Message> messages = null;
    private LayoutInflater inflater;
    /**
     * Id of the current user from UserStore, read once when the adapter is built, so an existing
     * adapter does not see a later change of user.
     */
    private String currentUserId;

    public MessageChatAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(this.context);
        currentUserId = UserStore.getInstance(this.context).getUser().getUid();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Message message = messages.get(position);
        // String.valueOf turns a null id into the text "null" instead of throwing; a match with
        // the message's fromUser marks the row as a sent message.
        if (String.valueOf(currentUserId).equals(message.getFromUser()))// 这里是发送消息
        {
            // A fresh layout is inflated on every call and the incoming view is replaced, so a row
            // is never reused across the sent and received layouts.
            view = inflater.inflate(R.layout.chat_send_message_item, null);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.icon_frame);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.send_layout);
            RelativeLayout sendMessageLayout = (RelativeLayout) view.findViewById(R.id.layout_send_date);
            TextView dateView = (TextView) view.findViewById(R.id.date);

            ImageView avatarView = (ImageView) view.findViewById(R.id.message_sender_avatar);
            TextView contentView = (TextView) view.findViewById(R.id.message_content);
            ImageView leftView = (ImageView) view.findViewById(R.id.divider_left);
            ImageView rightView = (ImageView) view.findViewById(R.id.divider_right);
            // Only position getCount() - 1 reveals the date bar; e.g. with 4 messages, only
            // position 3 shows it.
            if (position == getCount() - 1)
            {
                sendMessageLayout.setVisibility(View.VISIBLE);
                dateView.setText(TimeFormatUtil.formatTime(Long.valueOf(message.getTime())));
            }
            // The avatar is requested through the shared image loader, with a listener that puts
            // the result into this row's avatar view.
            ImageLoaderManager.getInstance(context).getImageLoader().get(message.getAvatar(), ImageLoaderManager.avatarListener(avatarView));
            contentView.setText(message.getSummary());
            // Html.fromHtml parses the summary as HTML: the HtmlImageGetter supplies drawables for
            // img tags into contentView, and the null tag handler leaves unknown tags ignored.
            contentView.setText(Html.fromHtml(message.getSummary(), new HtmlImageGetter(context, contentView), null));

            // Night mode uses the dark bubble, frame and divider drawables and the night text
            // color; day mode uses the light set with white text for sent messages.
            if (AppPreferences.getInstance(context).isNightMode()) {
                linearLayout.setBackgroundResource(R.drawable.msg_detail_self_bg_night);
                frameLayout.setBackgroundResource(R.drawable.headbox_msg_night);
                leftView.setBackgroundResource(R.drawable.divider_h_night);
                rightView.setBackgroundResource(R.drawable.divider_h_night);
                contentView.setTextColor(context.getResources().getColor(R.color.night_size_color));
            }
            else {
                linearLayout.setBackgroundResource(R.drawable.msg_detail_self_bg);
                frameLayout.setBackgroundResource(R.drawable.headbox_msg);
                leftView.setBackgroundResource(R.drawable.divider_h);
                rightView.setBackgroundResource(R.drawable.divider_h);
                contentView.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            view = inflater.inflate(R.layout.chat_receive_message_item, null);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.icon_frame);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.receive_layout);
            RelativeLayout dateLayout = (RelativeLayout) view.findViewById(R.id.layout_send_date);
            TextView dateView = (TextView) view.findViewById(R.id.date);

            ImageView avatarView = (ImageView) view.findViewById(R.id.message_sender_avatar);
            TextView contentView = (TextView) view.findViewById(R.id.message_content);
            ImageView leftView = (ImageView) view.findViewById(R.id.divider_left);
            ImageView rightView = (ImageView) view.findViewById(R.id.divider_right);
            // Unlike the sent branch, this branch explicitly sets the date bar to GONE on every
            // row except the last.
            if (position == getCount() - 1)
            {
                dateLayout.setVisibility(View.VISIBLE);
                dateView.setText(TimeFormatUtil.formatTime(Long.valueOf(message.getTime())));
            }
            else
            {
                dateLayout.setVisibility(View.GONE);
            }
            ImageLoaderManager.getInstance(context).getImageLoader().get(message.getAvatar(), ImageLoaderManager.avatarListener(avatarView));
            contentView.setText(Html.fromHtml(message.getSummary(), new HtmlImageGetter(context, contentView), null));
            if (AppPreferences.getInstance(context).isNightMode()) {
                linearLayout.setBackgroundResource(R.drawable.white_msg_bg_night);
                frameLayout.setBackgroundResource(R.drawable.headbox_msg_night);
                leftView.setBackgroundResource(R.drawable.divider_h_night);
                rightView.setBackgroundResource(R.drawable.divider_h_night);
                contentView.setTextColor(context.getResources().getColor(R.color.night_size_color));
            }
            else {
                linearLayout.setBackgroundResource(R.drawable.white_msg_bg);
                frameLayout.setBackgroundResource(R.drawable.headbox_msg);
                leftView.setBackgroundResource(R.drawable.divider_h);
                rightView.setBackgroundResource(R.drawable.divider_h);
                // Received messages use size_color text in day mode rather than white.
                contentView.setTextColor(context.getResources().getColor(R.color.size_color));
            }
        }
        return view;
    }
}
