/*
 * Lists the device's image folders and hands the chosen one to FragmentPhoto for picking.
 * getPhotoAlbum queries MediaStore for external images, newest first, and groups the rows by
 * bucket into Album objects. Each album gets an item list, a count and the id of its first image
 * seen as its cover. A grid tap starts FragmentPhoto with that album and the avatar flag under
 * request code 8. onActivityResult passes a RESULT_OK result back to this screen's caller and
 * finishes.
 */
package com.tortatix.dospy.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.Album;
import com.tortatix.dospy.model.Item;
import com.tortatix.dospy.ui.post.adapter.AlbumAdapter;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 本地相册选择图片
 */
public class FragmentPhotoAlbum extends FragmentBase {
    @LayoutId(layoutId = R.id.iv_back)
    private TextView mHeadBackView; // 返回Button

    @LayoutId(layoutId = R.id.album_gridview)
    private GridView albumGV;
    List<Album> albumList;
    /**
     * The order of this array fixes the indexes read in getPhotoAlbum: 3 is _ID, 4 BUCKET_ID, 5
     * BUCKET_DISPLAY_NAME, 6 DATA, 7 DATE_TAKEN. Reordering it changes what each getString call
     * returns.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DISPLAY_NAME, // 显示名称
            MediaStore.Images.ImageColumns.LATITUDE,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN};

    /**
     * Read from the incoming intent and passed on to FragmentPhoto unchanged.
     */
    boolean mIsUploadAvatar; //true - 上传头像，false - 上传到内容

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binds the @LayoutId fields before setViewAction and the grid setup use them.
        ViewInjector.injectHierarchy(this, getView(), true);

        mIsUploadAvatar = this.mActivity.getIntent().getBooleanExtra("is_avatar", false);

        setViewAction();
        albumList = getPhotoAlbum();
        albumGV.setAdapter(new AlbumAdapter(albumList, mActivity));
        albumGV.setOnItemClickListener(albumClickListener);
    }

    AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = ActivityDospyBase.createIntent(mActivity, FragmentPhoto.class);
            intent.putExtra("is_avatar", mIsUploadAvatar);
            // position indexes albumList, the same list the adapter was given, so the order
            // matches.
            intent.putExtra("album", (Serializable) albumList.get(position));
            // The request code is not checked on return; onActivityResult looks only at the result
            // code.
            startActivityForResult(intent, 8);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_album, container, false);
    }

    private void setViewAction() {

        mHeadBackView.setOnClickListener(new View.OnClickListener() {	//返回Button
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    private List<Album> getPhotoAlbum() {
        List<Album> list = new ArrayList<Album>();
        Cursor mCursor = mActivity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
        Map<String, Album> map = new HashMap<String, Album>();
        // Rows come newest first, so the first row of each bucket supplies the album name and
        // cover id.
        while (mCursor.moveToNext()) {
            // name holds column 3, the image _ID, not the display name. path holds DATA, and data
            // holds DATE_TAKEN.
            String name = mCursor.getString(3);

            String id = mCursor.getString(4);
            String id_name = mCursor.getString(5);
            String path = mCursor.getString(6);
            String data = mCursor.getString(7);
            if (!map.containsKey(id)) {
                Album album = new Album();
                album.setName(id_name);
                // The cover is the numeric _ID of the newest image in the bucket.
                album.setBitmap(Integer.parseInt(name));
                album.setCount("1");
                album.getBitList().add(new Item(Integer.valueOf(name), path, data));
                map.put(id, album);
            } else {
                Album album = map.get(id);
                // The count is kept as text, so each further image parses it and writes it back:
                // "2" becomes "3".
                album.setCount(String.valueOf(Integer.parseInt(album.getCount()) + 1));
                album.getBitList().add(new Item(Integer.valueOf(name), path, data));
            }
        }
        mCursor.close();
        // HashMap iteration order is unspecified, so albums are not listed in date or name order.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            list.add(map.get(it.next()));
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is forwarded. Any other result leaves this list open.
        if (resultCode == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }

    }

    @Override
    protected void initTitleView() {
        // Hides the shared top bar, since the layout has its own back control.
        showCoreTop(false);

    }
}
