/*
 * Feeds conversations to a ListView and reuses row views through a holder. Each row shows the
 * other party's name, a formatted time and the subject, which is bold and white while unread. In
 * edit mode each row shows a checkbox. Checked dids are kept as strings in selectedIds, which
 * DialogCheckListener also changes, and setEditMode, clearSelection and selectAll all rebind rows
 * through notifyDataSetChanged.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.Dialog;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 * 
 */
public class DialogListAdapter extends BaseAdapter
{
	private Context context;
	private List<Dialog> dialogs = null;
	private LayoutInflater inflater;
	private Parsing parsingType = null;
	private boolean editMode = false;
	/**
	 * Package-visible so DialogCheckListener can add and remove ids directly; each entry is the
	 * string form of a did.
	 */
	ArrayList<String> selectedIds = new ArrayList<String>();

	public DialogListAdapter(Context context, List<Dialog> dialogs, Parsing parsingType)
	{
		this.context = context;
		this.dialogs = dialogs;
		this.parsingType = parsingType;
	}

	@Override
	public int getCount()
	{
		return dialogs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dialogs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		DialogViewHolder viewHolder = null;

		// A row is inflated only when the list offers no recycled view; otherwise the holder kept
		// in the tag supplies the child views without new lookups.
		if (convertView == null)
		{
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.msg_list_item, null);

			viewHolder = new DialogViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.msg_title);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.userView = (TextView) convertView.findViewById(R.id.msg_user);
			viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.divider_line);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.delete_cb);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (DialogViewHolder) convertView.getTag();
		}
		bindView(viewHolder, position);

		return convertView;
	}

	private void bindView(DialogViewHolder viewHolder, int position)
	{
		final Dialog dialog = dialogs.get(position);

		// With no current user the method returns before touching the row, so a recycled view
		// keeps what it last showed.
		if (DospyApplication.getInstance().getUser() == null)
		{
			return;
		}
		if (DospyApplication.getInstance().getUser().getUserId().equals(dialog.getFromUser()))// 这种情况就是自己给别人发送的信息
		{
			viewHolder.userView.setText(dialog.getToName());
		}
		else
		// 这种情况是别人给自己发的信息
		{
			viewHolder.userView.setText(dialog.getFromName());
		}
		viewHolder.timeView.setText(TimeFormatUtil.formatTime(Long.valueOf(dialog.getTime())));

		if (!dialog.getIs_readed())
		{
			viewHolder.titleView.getPaint().setFakeBoldText(true);
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
		}

		else
		{
			viewHolder.titleView.getPaint().setFakeBoldText(false);
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.textview_white_a3a3a5));
		}
		viewHolder.titleView.setText(dialog.getSubject());

		// Switching on a null parsingType throws NullPointerException, so the adapter needs a
		// non-null type; types other than these two leave the name's visibility as it was.
		switch (parsingType)
		{
			case SYSTEM_MSG_LIST:
				viewHolder.userView.setVisibility(View.GONE);
				break;
			case PRIVATE_MSG_LIST:
				viewHolder.userView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// The listener is detached first so the setChecked calls below cannot fire a listener left
		// on a recycled checkbox by another dialog.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		if (editMode)
		{
			viewHolder.checkBox.setVisibility(View.VISIBLE);

			viewHolder.checkBox.setOnCheckedChangeListener(new DialogCheckListener(this, dialog));
		}
		else
		{
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		// Checked state is rebuilt from selectedIds on every bind, because a recycled checkbox
		// would otherwise keep the state of the row it last showed.
		if (selectedIds.contains("" + dialog.getDid()))
		{
			viewHolder.checkBox.setChecked(true);
		}
		else
		{
			viewHolder.checkBox.setChecked(false);
		}
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public ArrayList<String> getSelectedIds()
	{
		// Returns the adapter's own list, so changes the caller makes also change the selection.
		return selectedIds;
	}

	public void clearSelection()
	{
		selectedIds.clear();
		notifyDataSetChanged();
	}

	public void selectAll()
	{
		for (Dialog dialog : dialogs)
		{
			// The contains check keeps ids unique: with dids 5 and 7 and "5" already selected,
			// only "7" is added.
			if (!selectedIds.contains("" + dialog.getDid()))
			{
				selectedIds.add("" + dialog.getDid());
			}
		}
		notifyDataSetChanged();
	}

	private static class DialogViewHolder
	{
		private TextView titleView;
		private TextView timeView;
		private TextView userView;
		private ImageView dividerView;
		private CheckBox checkBox;
	}
}
