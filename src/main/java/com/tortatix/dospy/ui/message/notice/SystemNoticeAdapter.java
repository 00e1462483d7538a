/*
 * Shows system notices in a list, one msg_list_item row per SystemNotice in the list it was given.
 * getView reuses convertView when one is passed, keeping its child views in a ViewHolder tag, and
 * bindHolder fills those views from the notice at the position. Unread notices, where getIs_new is
 * 1, get a fake-bold white title and the rest a plain title in another colour; the user field is
 * always hidden.
 */
package com.tortatix.dospy.ui.message.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.message.vo.SystemNotice;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {
	private List<SystemNotice> notices = null;
	private Context context;
	private LayoutInflater inflater;

	public SystemNoticeAdapter(Context context, List<SystemNotice> _data) {
		this.context = context;
		notices = _data;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Because rows are recycled, bindHolder sets bold and colour in both branches, so a row that
	 * last showed an unread notice doesn't keep its bold title.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.msg_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.msg_title);

			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.msg_time);

			viewHolder.userView = (TextView) convertView
					.findViewById(R.id.msg_user);

			viewHolder.dividerView = (ImageView) convertView
					.findViewById(R.id.divider_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindHolder(viewHolder, position);
		return convertView;
	}

	private void bindHolder(ViewHolder holder, int position) {
		SystemNotice sn = notices.get(position);
		holder.timeView.setText(TimeFormatUtil.formatTime(Long.valueOf(sn
				.getDateline())));

		if (sn.getIs_new() == 1) {

			holder.titleView.getPaint().setFakeBoldText(true);
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.titleView.getPaint().setFakeBoldText(false);
			holder.titleView.setTextColor(context.getResources().getColor(
					R.color.textview_white_a3a3a5));
		}
		holder.titleView.setText(sn.getMessage());

		holder.userView.setVisibility(View.GONE);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; dividerView is looked up but
	 * bindHolder leaves it as it is.
	 */
	private static class ViewHolder {
		private TextView titleView;
		private TextView userView;
		private TextView timeView;
		private ImageView dividerView;
	}
}
