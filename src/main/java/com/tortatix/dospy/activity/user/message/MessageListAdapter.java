/*
 * Adapter that feeds a list of Message objects to an Android list, one msg_list_item row per
 * message. getView inflates a row only when none is recycled, caching its child views in a holder
 * stored as the row's tag, then bindView fills sender, time and HTML summary. The Parsing value
 * given at construction decides whether each row shows the type icon or the summary.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.model.Message;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.util.HtmlImageGetter;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.List;

/**
 * 消息页适配器
 * 
 */
public class MessageListAdapter extends BaseAdapter
{
	private Context context;

	private List<Message> messages = null;

	private LayoutInflater inflater;

	/**
	 * bindView switches on this value, so a null here throws NullPointerException on the first
	 * bind.
	 */
	private Parsing parsingType = null;

	public MessageListAdapter(Context context, List<Message> messages, Parsing parsingType)
	{
		this.context = context;
		this.messages = messages;
		this.parsingType = parsingType;
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MessageViewHolder viewHolder = null;

		// Recycled rows skip inflation and findViewById, reusing the holder saved in their tag.
		if (convertView == null)
		{
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.msg_list_item, null);

			viewHolder = new MessageViewHolder();
			viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.msg_type);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.msg_title);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.summaryView = (TextView) convertView.findViewById(R.id.msg_summary);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		bindView(viewHolder, position);
		return convertView;
	}

	private void bindView(MessageViewHolder viewHolder, int position)
	{
		Message message = messages.get(position);
		viewHolder.titleView.setText(message.getFromUser());
		viewHolder.timeView.setText(TimeFormatUtil.formatTime(Long.valueOf(message.getTime())));
		// The summary is parsed as HTML; HtmlImageGetter gets the summary view so inline images
		// can be shown in it.
		viewHolder.summaryView.setText(Html.fromHtml(message.getSummary(), new HtmlImageGetter(context, viewHolder.summaryView), null));
		// Visibility is reset on every bind because recycled rows keep their previous state; other
		// Parsing values leave it as it was.
		switch (parsingType)
		{
			case SYSTEM_MSG_LIST:
				viewHolder.typeIcon.setVisibility(View.VISIBLE);
				viewHolder.summaryView.setVisibility(View.GONE);
				break;
			case PRIVATE_MSG_LIST:
				viewHolder.typeIcon.setVisibility(View.GONE);
				viewHolder.summaryView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private static class MessageViewHolder
	{
		private TextView titleView;

		private TextView timeView;

		private TextView summaryView;

		private ImageView typeIcon;
	}

}
