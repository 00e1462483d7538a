/*
 * Shows the post's uploaded images as thumbnails in a gallery, each with a delete button. Pressing
 * delete removes the image through the owning FragmentPost, using the row's position.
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
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.util.DisplayUtil;

import java.util.List;

/**
 * 帖子里已上传的图片: 缩略图和删除按钮, 列表与 PostHelper 共用
 */
public class AttachAdapter extends BaseAdapter {
    private final FragmentPost fragment;
    private final Context context;
    private final List<Attach> attaches;

    public AttachAdapter(FragmentPost fragment, List<Attach> attaches) {
        this.fragment = fragment;
        // The context is taken from the fragment's activity when the adapter is built and is used
        // to inflate the rows.
        this.context = fragment.getActivity();
        this.attaches = attaches;
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    public Attach getItem(int position) {
        return attaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_post_photo_gallery_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.forum_photo_img);
        int size = DisplayUtil.dipToPx(context, 60);
        // The thumbnail is decoded from the local file stored on the attachment, sampled to about
        // 60 dp square.
        image.setImageBitmap(ImageReSizer.decodeSampledBitmapFromFile(getItem(position).getImagePath(), size, size));
        // The listener is set again on every bind, so a recycled row deletes the position it
        // currently shows, not the one it was first made for.
        convertView.findViewById(R.id.forum_photo_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment removes the item by index from both its own list and the photo
                // strip.
                fragment.removeAttach(position);
            }
        });
        return convertView;
    }
}
