/*
 * Backs the subject list with the caller's List of Subject items, which replaceSubjects and
 * appendSubjects change in place. getView inflates a row, stores its child views in the public
 * fields, then calls bindSubject, which reads those fields. The two must therefore run together in
 * that order. Row colours depend on night mode and on whether the thread's tid is recorded as
 * clicked.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.Subject;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.List;

/**
 * 显示帖子列表的适配器
 */
public class SubjectListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list passed to the constructor is kept directly, not copied, so changes made here are
	 * seen by the caller and the reverse.
	 */
	private final List<Subject> subjects;
	public View mainLayout;
	public TextView titleView;
	public TextView authorView;
    public TextView timeView;
	public TextView numView;

	public ImageView dividerView;

	public SubjectListAdapter(Context context, List<Subject> arraySubjectLists) {
		this.subjects = arraySubjectLists;
		this.context = context;
	}

	public int getCount() {
		return subjects == null ? 0 : subjects.size();
	}

	public Subject getSubjectAt(int index) {
		return subjects.get(index);
	}

	public Object getItem(int position) {
		return getSubjectAt(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id points to a different subject after
		// replaceSubjects or appendSubjects.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// The recycled view argument is ignored and a new row is inflated each time, so a divider
		// hidden on one row never carries over to another.
		view = LayoutInflater.from(context).inflate(R.layout.layout_subject_list_item, null);
		numView = (TextView) view.findViewById(R.id.num);
		titleView = (TextView) view.findViewById(R.id.title);
		authorView = (TextView) view.findViewById(R.id.author);
		timeView = (TextView) view.findViewById(R.id.tv_post_time);
		mainLayout = view.findViewById(R.id.main_layout);
		dividerView = (ImageView) view.findViewById(R.id.divider_line);
		// Only the last row hides its divider: with 5 subjects, position 4 has none.
		if (position == getCount() - 1) {
			dividerView.setVisibility(View.GONE);
		}
		bindSubject(getSubjectAt(position));
		return view;
	}

	public void replaceSubjects(List<Subject> arrayThreadLists) {
		subjects.clear();
		subjects.addAll(arrayThreadLists);
	}

	public void appendSubjects(List<Subject> arrayThreadLists) {
		subjects.addAll(arrayThreadLists);
	}

	public void clear() {
		if (subjects != null) {
			subjects.clear();
		}
	}

	private void bindSubject(Subject subject) {
		titleView.setText(subject.getSubject());
		authorView.setText(subject.getAuthor());
		numView.setText(subject.getReplies() + "/" + subject.getViews());

		// last_post is parsed with Long.valueOf before formatting, so a non-numeric value throws
		// NumberFormatException.
		timeView.setText(TimeFormatUtil.format(Long.valueOf(subject.getLast_post())));

		if (AppPreferences.getInstance(context).isNightMode()) {
			mainLayout.setBackgroundColor(context.getResources().getColor(R.color.night_item_bg_color));
			mainLayout.setMinimumHeight(120);
			titleView.setTextColor(context.getResources().getColor(R.color.night_size_color));
			dividerView.setBackgroundResource(R.drawable.divider_h_night);

			// The clicked colour is applied after the base title colour in both modes, so for a
			// clicked tid it overrides the base colour.
			if (AppPreferences.getInstance(context).containsClickSubject(subject.getTid())) {
				titleView.setTextColor(context.getResources().getColor(R.color.clicked_color));
			}
		} else {
			mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			mainLayout.setMinimumHeight(120);
			titleView.setTextColor(context.getResources().getColor(R.color.size_color));
			dividerView.setBackgroundResource(R.drawable.divider_h);

			if (AppPreferences.getInstance(context).containsClickSubject(subject.getTid())) {
				titleView.setTextColor(context.getResources().getColor(R.color.clicked_color_night));
			}
		}
	}
}
