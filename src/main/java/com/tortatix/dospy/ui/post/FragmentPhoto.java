/*
 * Shows the images of one album in a grid, lets the user select up to ten of them, and returns the
 * selected ones to the caller. The album and an avatar flag arrive as intent extras. The selection
 * state lives in the select flags of the album's items, and mPhotoCount mirrors how many are set.
 * A grid tap toggles one item and refreshes the count label and adapter. The send button, or any
 * tap in avatar mode, gathers the selected items with getImageList, and closeView then returns
 * them with result code 8.
 */
package com.tortatix.dospy.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.model.Album;
import com.tortatix.dospy.model.Item;
import com.tortatix.dospy.ui.post.adapter.PicAdapter;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import java.util.ArrayList;

public class FragmentPhoto extends FragmentBase implements OnClickListener {
    /**
     * Cap on selected images. Tapping an unselected item when the count equals this shows a toast
     * and changes nothing.
     */
    private static final int MAX_IMAGE_COUNT = 10;

    @LayoutId(layoutId = R.id.photo_gridview)
    private GridView mAlbumView;
    PicAdapter mAlbumAdapter;

    Album album;
    @LayoutId(layoutId = R.id.send_image)
    Button mSendImage;
    @LayoutId(layoutId = R.id.iv_back)
    private TextView mReturn;		//返回Button
    @LayoutId(layoutId = R.id.photo_count)
    TextView mPhotoCountView;
    /**
     * Must equal the number of selected items in album. It starts from the items already marked
     * when the album arrives.
     */
    int mPhotoCount = 0;

    boolean mIsUploadAvatar; //true - 上传头像，false - 上传到内容

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fields marked @LayoutId are bound here, so this must run before initView and
        // setViewAction touch them.
        ViewInjector.injectHierarchy(this, getView(), true);
        initView();
        setViewAction();

        mIsUploadAvatar = this.mActivity.getIntent().getBooleanExtra("is_avatar", false);
        // The intent must carry an "album" extra, and its items' select flags hold the selection.
        album = (Album) mActivity.getIntent().getExtras().get("album");
        for(int i=0;i<album.getBitList().size();i++){
            if(album.getBitList().get(i).isSelect()){
                mPhotoCount ++;
            }
        }
        mAlbumAdapter = new PicAdapter(mActivity, album);
        mAlbumView.setAdapter(mAlbumAdapter);

        mAlbumView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell's tag text must be seven characters followed by a decimal index into
                // the album's bit list. For example, seven characters then "3" toggles item 3.
                String tag = view.getTag().toString();
                tag = tag.substring(7);
                if(album.getBitList().get(Integer.parseInt(tag)).isSelect()){
                    album.getBitList().get(Integer.parseInt(tag)).setSelect(false);
                    mPhotoCount --;
                    // Disabling at zero keeps send unavailable while nothing is selected.
                    if(mPhotoCount<=0){
                        mSendImage.setEnabled(false);
                    }
                }else{
                    // Checked only when selecting, so deselecting always works even at the cap.
                    if(mPhotoCount==MAX_IMAGE_COUNT){
                        ToastManager.getInstance(mActivity).show(getResources().getString(R.string.photo_album_max_count));
                        return;
                    }
                    album.getBitList().get(Integer.parseInt(tag)).setSelect(true);
                    mPhotoCount ++;
                    if(mPhotoCount>0){
                        mSendImage.setEnabled(true);
                    }
                }
                mPhotoCountView.setText(String.valueOf(mPhotoCount));
                mAlbumAdapter.notifyDataSetChanged();

                /**
                 * 头像上传，选中一张图片后，直接返回图片地址给主页面
                 */
                if(mIsUploadAvatar) {
                    // In avatar mode any tap, whether it selects or deselects, collects the
                    // current selection and closes at once.
                    getImageList();
                    closeView();
                }
            }

        });

        // Shows the starting count before any tap.
        mPhotoCountView.setText(String.valueOf(mPhotoCount));
        mSendImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getImageList();
                closeView();
            }
        });
    }

    /**
     * Reuses the incoming intent as the result data, so along with "fileNames" the result also
     * carries the "album" and "is_avatar" extras. The result code is a fixed 8.
     */
    final void closeView() {
        Intent data = mActivity.getIntent();
        data.putParcelableArrayListExtra("fileNames", mFileNames);
        mActivity.setResult(8, data);
        mActivity.finish();
    }

    /**
     * Filled only by getImageList. Items are appended, so it is built just once, right before
     * closing.
     */
    private ArrayList<Item> mFileNames = new ArrayList<Item>();

    final void getImageList() {
        // Appends every selected item in album order.
        for (int i = 0; i < album.getBitList().size(); ++i) {
            if (album.getBitList().get(i).isSelect()) {
                mFileNames.add(album.getBitList().get(i));
            }
        }
    }


    private void setViewAction() {
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    private void initView() {
        // Send starts disabled, and a tap that selects an item enables it.
        mSendImage.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_album_gridview, container, false);
    }

    @Override
    public void onClick(View v) {
        // Applies the same toggle as the grid listener to a view with the send_image id, using
        // that view's tag. The toast here uses the application object instead of the activity.
        switch (v.getId()) {
            case R.id.send_image:/**完成**/
                String tag = v.getTag().toString();
                tag = tag.substring(7);
                if(album.getBitList().get(Integer.parseInt(tag)).isSelect()){
                    album.getBitList().get(Integer.parseInt(tag)).setSelect(false);
                    mPhotoCount --;
                    if(mPhotoCount<=0){
                        mSendImage.setEnabled(false);
                    }
                }else{
                    if(mPhotoCount==MAX_IMAGE_COUNT){
                        ToastManager.getInstance(mDospyApplication).show(getResources().getString(R.string.photo_album_max_count));
                        return;
                    }
                    album.getBitList().get(Integer.parseInt(tag)).setSelect(true);
                    mPhotoCount ++;
                    if(mPhotoCount>0){
                        mSendImage.setEnabled(true);
                    }
                }
                mPhotoCountView.setText(String.valueOf(mPhotoCount));
                mAlbumAdapter.notifyDataSetChanged();
                if(mIsUploadAvatar) {
                    getImageList();
                    closeView();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void initTitleView() {
        // Hides the shared top bar, since the layout has its own back control.
        showCoreTop(false);
    }
}
