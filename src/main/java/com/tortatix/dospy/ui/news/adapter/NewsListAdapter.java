/*
 * Feeds a list view with news items, one row per NewsItemBean showing title, summary, time,
 * comment count and a title image. getView reuses a recycled row when given one, keeping its child
 * views in a ViewHolder that ViewInjector fills from the @LayoutId ids. bindItem then writes the
 * item at that position into the holder. The list is kept by reference, so getCount and bindItem
 * read whatever it holds at call time.
 */
package com.tortatix.dospy.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.news.bean.NewsItemBean;
import com.tortatix.dospy.util.ImageOptions;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.TimeFormatUtil;
import com.tortatix.dospy.util.ViewInjector;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private final String TAG = this.getClass().toString();
    private List<NewsItemBean> newsList;
    private Context context;
    /**
     * When false, rows keep the placeholder image and no title image is fetched.
     */
    private boolean showImages;

    public NewsListAdapter(Context context, List<NewsItemBean> newsList, boolean showImages) {
        this.context = context;
        this.newsList = newsList;
        this.showImages = showImages;
    }

    @Override
    public int getCount() {
        Logger.debug(TAG, "mNewsList :" + newsList.size());
        return newsList.size();
    }

    /**
     * Returns the position itself, boxed, not the bean at that position.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and injected. The holder travels with the view as its tag,
        // so a recycled row skips both steps.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_core_news_item, null);
            viewHolder = new ViewHolder();
            ViewInjector.injectView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, position);
        return convertView;
    }

    private void bindItem(ViewHolder viewHolder, int position) {
        NewsItemBean newsItemBean = newsList.get(position);
        viewHolder.titleView.setText(newsItemBean.getTitle());
        viewHolder.contentView.setText(newsItemBean.getContent());
        viewHolder.timeView.setText(TimeFormatUtil.formatTime(Long.valueOf(newsItemBean.getNewsTime()), "yyyy-MM-dd HH:mm"));
        // A missing count is shown as 0.
        if (newsItemBean.getCommentNumber() == null) {
            viewHolder.commentCountView.setText("0");
        } else {
            viewHolder.commentCountView.setText(newsItemBean.getCommentNumber());
        }
        // A recycled ImageView may still have a load pending from the row it showed before.
        // Cancelling that load and resetting the placeholder keeps the old row's image from
        // landing here.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
        viewHolder.imageView.setImageResource(R.drawable.dospy_topic_new_default_background);
        if (newsItemBean.getTitlePic() != null) {
            if (showImages) {
                ImageLoader.getInstance().displayImage(newsItemBean.getTitlePic(), viewHolder.imageView, ImageOptions.getNewsImageOptions(), null);
            }
        }

    }

    /**
     * Holds one row's views. Its fields stay null until ViewInjector fills them by id.
     */
    public static class ViewHolder {

        @LayoutId(layoutId = R.id.core_news_item_title_textview)
        private TextView titleView;

        @LayoutId(layoutId = R.id.core_news_item_content_textview)
        private TextView contentView;

        @LayoutId(layoutId = R.id.core_news_item_time_textview)
        private TextView timeView;

        @LayoutId(layoutId = R.id.core_news_item_comment_number_textview)
        private TextView commentCountView;

        @LayoutId(layoutId = R.id.core_news_item_small_imageview)
        private ImageView imageView;

    }

}
