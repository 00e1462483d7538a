/*
 * Adapts a list of albums for a list view. Each row shows a thumbnail of the album's first picture
 * and the album name with its picture count.
 */
package com.tortatix.dospy.ui.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.plus.ImageReSizer;
import com.tortatix.dospy.R;
import com.tortatix.dospy.model.Album;
import com.tortatix.dospy.util.DisplayUtil;

import java.util.List;

/**
 * 相册列表: 每个相册显示最新一张图的缩略图、名称和图片数
 */
public class AlbumAdapter extends BaseAdapter {
    private final List<Album> albums;
    private final Context context;

    public AlbumAdapter(List<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given; otherwise the old row is
            // refilled.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_album_item, parent, false);
        }
        Album album = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
        // The 80 dp target is converted to pixels so the decoded thumbnail is sampled down to
        // roughly the row's size.
        int size = DisplayUtil.dipToPx(context, 80);
        // The first entry of bitList is read, so each album must hold at least one picture.
        image.setImageBitmap(ImageReSizer.decodeSampledBitmapFromFile(album.getBitList().get(0).getPhotoPath(), size, size));
        // The row reads as the name followed by the count in brackets, for example "Camera (12)".
        name.setText(album.getName() + " (" + album.getCount() + ")");
        return convertView;
    }
}
