/*
 * Supplies the rows of a list of forum threads. Each row shows the subject, the author, the
 * replies/views count, the last-post time and an image marker. getView inflates a row, stores its
 * child views in the adapter's fields, and then setView fills those fields from the thread at that
 * position, so the two must run in that order. The backing list can be swapped with
 * notifyDataSetChanged(List) or refilled in place with setData.
 */
package com.tortatix.dospy.ui.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.ui.bbs.vo.Thread;
import com.tortatix.dospy.util.TimeFormatUtil;

import java.util.List;

public class ThreadListAdapter extends BaseAdapter {

    private Context mContext;

    private List<Thread> mListData;

    public TextView mCommentNumView;
    public TextView mTitleView;
    public TextView mAuthorView;
    public TextView mPostTimeView;
    public ImageView mDividerLine;
    public View mMainLayout;
    private ImageView mHasImage;

    public ThreadListAdapter(Context context, List<Thread> article_List) {
        mListData = article_List;
        mContext = context;
    }

    /**
     * Stores the given list reference instead of copying it, then refreshes the bound view.
     */
    public void notifyDataSetChanged(List<Thread> articleInfoList) {
        mListData = articleInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Thread getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so every row starts from the
        // layout's default visibility and colors.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_subject_list_item, null);
        mCommentNumView = (TextView)view.findViewById(R.id.num);
        mTitleView = (TextView)view.findViewById(R.id.title);
        mAuthorView = (TextView)view.findViewById(R.id.author);
        mPostTimeView = (TextView)view.findViewById(R.id.tv_post_time);
        mMainLayout = view.findViewById(R.id.main_layout);
        mDividerLine = (ImageView)view.findViewById(R.id.divider_line);
        mHasImage = (ImageView)view.findViewById(R.id.has_image);

        // Hides the divider only under the last row; with 5 items, only position 4 loses it.
        if (position == getCount()-1) {
            mDividerLine.setVisibility(View.GONE);
        }

        Thread article = getItem(position);
        setView(article);

        return view;
    }

    public void setData(List<Thread> articleInfoList) {
        // Refills the held list in place, so the caller's list changes too; call
        // notifyDataSetChanged afterwards to redraw.
        mListData.clear();
        if (articleInfoList != null) {
            mListData.addAll(articleInfoList);
        }
    }

    /**
     * 设置控件的数据
     * @param thread
     */
    private void setView(Thread thread) {
        mTitleView.setText(thread.getSubject());

        mAuthorView.setText(thread.getAuthor_name());

        // Shows replies before views, so 12 replies and 340 views give "12/340".
        mCommentNumView.setText(thread.getReplies()+"/"+thread.getViews());

        // The last-post value goes through Long.valueOf to a long before TimeFormatUtil formats
        // it.
        mPostTimeView.setText(TimeFormatUtil.formatTime(Long.valueOf(thread.getLast_post()).longValue()));

        mMainLayout.setMinimumHeight(120);
        mDividerLine.setBackgroundResource(R.drawable.divider_h_night);

        // A thread whose tid AppPreferences has recorded as clicked gets the clicked title color.
        if (AppPreferences.getInstance(mContext).containsClickSubject(String.valueOf(thread.getTid()))) {
            mTitleView.setTextColor(mContext.getResources().getColor(R.color.clicked_color));
        }

        // A hasImage of 0 hides the marker and any other value shows it; visibility is set only
        // when it differs from the current state.
        if (thread.getHasImage() == 0 && mHasImage.getVisibility() == View.VISIBLE) {
            mHasImage.setVisibility(View.GONE);
        } else if(thread.getHasImage() != 0 && mHasImage.getVisibility() != View.VISIBLE){
            mHasImage.setVisibility(View.VISIBLE);
        }
    }
}
