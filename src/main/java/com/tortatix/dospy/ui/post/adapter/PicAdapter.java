/*
 * Adapts the pictures of one album for a grid. Each cell shows a sampled thumbnail and a check
 * mark that follows the item's selected flag.
 */
package com.tortatix.dospy.ui.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.plus.ImageReSizer;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.Album;
import com.tortatix.dospy.model.Item;
import com.tortatix.dospy.util.DisplayUtil;

/**
 * 一个相册里的图片格子; 格子的 tag 为 "picture" 加图片序号, 选中的图片显示勾选标记
 */
public class PicAdapter extends BaseAdapter {
    private final Context context;
    private final Album album;

    public PicAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
    }

    @Override
    public int getCount() {
        // The count is read from the album on every call, so pictures added to its list show after
        // the grid refreshes.
        return album.getBitList().size();
    }

    @Override
    public Item getItem(int position) {
        return album.getBitList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_album_gridview_item, parent, false);
        }
        Item item = getItem(position);
        // The tag is set on every bind, so a recycled cell always carries its current position;
        // position 3 gives "picture3", which findViewWithTag can find.
        convertView.setTag("picture" + position);
        ImageView image = (ImageView) convertView.findViewById(R.id.photo_img_view);
        // The 100 dp cell size is converted to pixels before decoding, so large photos are sampled
        // down.
        int size = DisplayUtil.dipToPx(context, 100);
        image.setImageBitmap(ImageReSizer.decodeSampledBitmapFromFile(item.getPhotoPath(), size, size));
        // The mark is hidden with GONE when the item is not selected and shown only while isSelect
        // is true.
        convertView.findViewById(R.id.photo_select).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
