/*
 * Drives a post-editing screen: a title and body EditText, a paged emotion picker, camera and
 * album buttons, and a list of attached images. The constructor looks up every view in the parent
 * view and wires click, focus and text listeners. The camera click makes a timestamped file and
 * starts capture with request code 7. The album click stores posting values on the application
 * object and starts FragmentPhotoAlbum with code 8. modifyImage handles the result for both codes:
 * it downsamples through getBitmap and re-encodes through saveOutput, returning a file path.
 * addPhotoFile and removePhotoFile keep mAttachFiles, its adapter and the photo panel's visibility
 * in step.
 */
package com.tortatix.dospy.ui.post.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.adapter.ViewPagerAdapter;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.ui.post.FragmentEmotionPage;
import com.tortatix.dospy.ui.post.FragmentPhotoAlbum;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.ui.post.adapter.AttachAdapter;
import com.tortatix.dospy.util.BitmapUtils;
import com.tortatix.dospy.util.Constants;
import com.tortatix.dospy.util.EmojiFilter;
import com.tortatix.dospy.util.EmotionMap;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewUtils;
import com.tortatix.dospy.view.ViewSwitcherHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PostHelper implements Serializable {
    private static final String TAG = PostHelper.class.getSimpleName();
    protected boolean mIsChecked = false;

    /**
     * Longest side, in pixels, above which getBitmap picks a power-of-two sample size when
     * decoding.
     */
    private static int IMAGE_MAX_SIZE = 1280;
    /**
     * Set by each camera or album tap; modifyImage(7, ...) reads it, so the camera tap must happen
     * before that result is handled.
     */
    File photoAbsoluteFile;

    private ViewGroup mLayoutParent;

    FragmentPost mFragment;
    FragmentActivity mContext;

    // 帖子的标题
    EditText mTitleView;
    // 帖子的内容
    EditText mContentView;
    // 底部表情按钮
    private ImageView mEmotionView;
    private ImageView mPicView;
    private ImageView mAlbum;
    private View mFooterLayout;

    LinearLayout mLayoutEmotion;

    TextView mEmotionBirdsView;

    public static final int POST_EMOTION = 0; // 表情
    public static final int POST_PICTURE = 1; // 鸟类

    /**
     * Starts at 1, the value the category tab compares against, so tapping that tab on first
     * display does not rebuild the pager.
     */
    int currentEmotionType = POST_PICTURE;

    ViewSwitcherHelper mSwitchHelper;
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Emotions shown per pager page; initEmotionPager rounds the page count up.
     */
    public static final int COUNT_PER_PAGE = 15;

    /**
     * Snapshot written by saveInput before the camera or album starts, and written back by
     * restoreInput.
     */
    private String mTitle;
    private String mContent;

    private ListView mPhotoListView;
    private AttachAdapter mAttachAdapter;
    /**
     * Handed to AttachAdapter at construction; every change made in this class is followed by
     * notifyDataSetChanged.
     */
    private List<Attach> mAttachFiles = new ArrayList<Attach>();
    private LinearLayout mPhotoViewLayout;

    /**
     * Set when the album starts so repeated taps only show a toast; only setIsPhotoing clears it,
     * so callers must reset it or the album button stays blocked.
     */
    boolean mIsPhotoing = false;

    /**
     * The fragment must be attached so getActivity() gives the activity used as mContext; the
     * views must already exist under parentView, because initView finds them by id before
     * updateThemeUI colors them.
     */
    public PostHelper(FragmentPost fragment, EditText subjectView, EditText messageView,
            ViewGroup layoutParent, View parentView) {
        this.mFragment = fragment;
        this.mContext = fragment.getActivity();
        this.mTitleView = subjectView;
        this.mContentView = messageView;
        this.mLayoutParent = layoutParent;
        initView(parentView);

        updateThemeUI();
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // These views are looked up first because the listeners below and updateThemeUI use them.
        mFooterLayout = view.findViewById(R.id.post_footer_bottom);
        mLayoutEmotion = (LinearLayout) view.findViewById(R.id.layout_emotion);
        mEmotionView = (ImageView) view.findViewById(R.id.iv_emotion);
        mPicView = (ImageView) view.findViewById(R.id.iv_photo);
        mAlbum = (ImageView) view.findViewById(R.id.iv_album);

        mEmotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the emotion panel and closes the soft keyboard of the body field.
                mLayoutEmotion.setVisibility(View.VISIBLE);
                ViewUtils.hideSoftInputFromEditText(mContext, mContentView);
            }
        });
        mPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the title and body before leaving the screen for the camera.
                saveInput();

                mLayoutEmotion.setVisibility(View.GONE);
                ViewUtils.hideSoftInputFromEditText(mContext, mContentView);
                // A new file for each capture; the camera writes the full image there through
                // EXTRA_OUTPUT, and modifyImage(7, ...) reads it back.
                photoAbsoluteFile = new File(createImagePath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoAbsoluteFile));
                // Request code 7 selects the camera branch in modifyImage.
                mContext.startActivityForResult(intent, 7);
            }
        });

        mAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInput();

                mLayoutEmotion.setVisibility(View.GONE);

                // Blocks a second launch while the previous album launch has not been reset.
                if (mIsPhotoing) {
                    ToastManager.getInstance(mContext).show("相册正在启动中...");
                } else {
                    mIsPhotoing = true;
                    ViewUtils.hideSoftInputFromEditText(mContext, mContentView);
                    photoAbsoluteFile = new File(createImagePath());
                    // The fid, the auth values, the type id and the attachments already added are
                    // stored on the application object before the album screen starts.
                    mFragment.getApplication().setFid(mFragment.getFid());
                    mFragment.getApplication().setCdbAuth(mFragment.getCdbAuth());
                    mFragment.getApplication().setSwfAuthKey(mFragment.getSwfAuthKey());
                    mFragment.getApplication().setTypeId(mFragment.getTypeId());
                    mFragment.getApplication().setAttachments(mFragment.getNewAddedAttachs());
                    Intent intent = ActivityDospyBase.createIntent(mContext, FragmentPhotoAlbum.class);
                    try {
                        // Request code 8 selects the album branch in modifyImage.
                        mContext.startActivityForResult(intent, 8);
                    } catch (ActivityNotFoundException e) {
                        ToastManager.getInstance(mContext).show(
                                mContext.getResources().getString(R.string.system_no_picture_factory));
                    }
                }
            }
        });

        // 初始化表情View
        initEmotionView(view);
        initPicView(view);

        // Focusing either field clears focus on the other and hides the emotion panel.
        mContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    mTitleView.clearFocus();
                    mLayoutEmotion.setVisibility(View.GONE);
                }
            }
        });
        mTitleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    mContentView.clearFocus();
                    mLayoutEmotion.setVisibility(View.GONE);
                }
            }
        });

        // Tapping a field that already has focus fires no focus change, so this click handler
        // hides the panel in that case.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentView.hasFocus()) {
                    mLayoutEmotion.setVisibility(View.GONE);
                }
            }
        });

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleView.hasFocus()) {
                    mLayoutEmotion.setVisibility(View.GONE);
                }
            }
        });

        mTitleView.addTextChangedListener(new TextWatcher() {
            // Overwritten on every change, so it only holds the current text for the comparison
            // below.
            String original = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                original = s.toString();

                String result = EmojiFilter.filterEmoji(mContext,
                        s.toString());
                // When EmojiFilter removed characters, the field is replaced with the filtered
                // text; setText runs this watcher again with that text.
                if (!result.equals(original)) {
                    ToastManager.getInstance(mContext).show(mContext.getString(R.string.unsport_system_emoji));

                    mTitleView.setText(result);
                    // setText resets the cursor, so it is moved to the end even when the emoji was
                    // typed in the middle.
                    mTitleView.setSelection(result.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same emoji filtering as the title field, applied to the body.
        mContentView.addTextChangedListener(new TextWatcher() {
            String original = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                original = s.toString();

                String result = EmojiFilter.filterEmoji(mContext,
                        s.toString());
                if (!result.equals(original)) {
                    ToastManager.getInstance(mContext).show(mContext.getString(R.string.unsport_system_emoji));

                    mContentView.setText(result);
                    mContentView.setSelection(result.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 保存输入框的数据
     */
    public void saveInput() {
        mTitle = mTitleView.getText().toString();
        mContent = mContentView.getText().toString();
    }

    /**
     * 恢复输入的数据
     */
    public void restoreInput() {
        // Before any saveInput both values are null, and TextView.setText(null) leaves the fields
        // empty.
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);

    }

    /**
     * 初始化表情View
     */
    private void initEmotionView(View parentView) {
        mViewPager = (ViewPager) parentView.findViewById(R.id.viewpager_emotion);
        ViewGroup layout = (ViewGroup) parentView.findViewById(R.id.pager_position);
        // mSwitchHelper shows the page tip inside pager_position; initEmotionPager sizes it and
        // the page listener moves it.
        mSwitchHelper = new ViewSwitcherHelper(mContext, layout);

        mEmotionBirdsView = (TextView) parentView.findViewById(R.id.iv_emotion_1);
        // Marks the single category tab as selected at start.
        setEmotionBg(mEmotionBirdsView);

        // 切换到表情分类1
        mEmotionBirdsView.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the pager only when switching to category 1 from a different category.
                if (currentEmotionType != 1) {
                    currentEmotionType = 1;
                    initEmotionPager();
                    setEmotionBg(mEmotionBirdsView);
                }
            }
        });

        initEmotionPager();
    }

    /**
     * 设置背景图片
     */
    final void setEmotionBg(TextView m) {

        // Resets the tab to its normal style first, then styles m as pressed; when m is this same
        // tab, the pressed style wins because it is applied last.
        mEmotionBirdsView.setBackgroundResource(R.drawable.emotion_icon_normal);
        mEmotionBirdsView.setTextColor(mContext.getResources().getColor(
                R.color.emotion_normal_color));
        m.setBackgroundResource(R.drawable.emotion_icon_press);
        m.setTextColor(mContext.getResources()
                .getColor(R.color.size_color));
    }

    /**
     * 初始化图片列表
     */
    private void initPicView(View parentView) {
        mPhotoViewLayout = (LinearLayout) parentView.findViewById(R.id.layout_picture);
        mPhotoListView = (ListView) parentView.findViewById(R.id.publish_post_listview);
        mPhotoListView.setBackgroundColor(mContext.getResources().getColor(R.color.main_background_dark_1a191f));//设置listview的背景颜色
        // The adapter gets the fragment and mAttachFiles; its rows refresh through
        // notifyDataSetChanged after each list change.
        mAttachAdapter = new AttachAdapter(mFragment, mAttachFiles);
        mPhotoListView.setAdapter(mAttachAdapter);
    }

    public void setLayoutEmotionVisible(boolean isVisible) {
        mLayoutEmotion.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean getLayoutEmotionVisible() {
        return mLayoutEmotion.getVisibility() == View.VISIBLE;
    }

    final void initEmotionPager() {
        // 根据当前分类的表情数计算页数
        int size = EmotionMap.getEmotionKeys(currentEmotionType).size();
        // Ceiling division: 31 emotions give 31 / 15 = 2 plus 1 for the remainder, so 3 pages; 30
        // give exactly 2; 0 give 0.
        int pageCount = size / COUNT_PER_PAGE + (size % COUNT_PER_PAGE > 0 ? 1 : 0);

        // A new adapter is built on each call; putExtra stores the current category on it under
        // "category".
        mPagerAdapter = new ViewPagerAdapter(mContext,
                mContext.getSupportFragmentManager(), FragmentEmotionPage.class,
                mFragment);
        mPagerAdapter.putExtra("category", currentEmotionType);
        mPagerAdapter.setCount(pageCount);

        // The page tip is sized to the new page count with page 0 active, matching
        // setCurrentItem(0) below.
        mSwitchHelper.setViewSwitcherTip(pageCount, 0);
        mSwitchHelper.showSwitcherTip(true);

        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager raises limits below 1 to 1, so one page on each side of the current page stays
        // loaded.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                mSwitchHelper.setCurrent(page);
                // The selected page is also stored on the application object, besides moving the
                // tip.
                mFragment.getApplication().setCurrentEmotionPage(page);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    final String createImagePath() {
        String path = Constants.CACHE_PATH_PREFIX;
        // The name is the current time in whole seconds plus ".jpg", so two calls within the same
        // second give the same path.
        String name = System.currentTimeMillis() / 1000 + ".jpg";
        return path + name;
    }

    /**
     * Null until the camera or album button has been tapped.
     */
    public File getPhotoAbsoluteFile() {
        return photoAbsoluteFile;
    }

    public void refreshPictrueView() {
        mAttachAdapter.notifyDataSetChanged();
    }

    /**
     * Appends every given attachment and shows the photo panel, even when files is empty.
     */
    public void addPhotoFile(List<Attach> files) {
        mAttachFiles.addAll(files);
        mAttachAdapter.notifyDataSetChanged();
        showPhoteLayout(true);
    }

    public void showPhoteLayout(boolean isVisible) {
        mPhotoViewLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setLayoutEmotionVisible, also paints the panel dark, replacing any background set by
     * updateThemeUI.
     */
    public void showEmotionLayout(boolean isVisible) {
        mLayoutEmotion.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLayoutEmotion.setBackgroundColor(mContext.getResources().getColor(R.color.main_background_dark_1a191f));
    }

    /**
     * position must be a valid index or List.remove throws; the photo panel hides once the last
     * attachment is removed.
     */
    public void removePhotoFile(int position) {
        mAttachFiles.remove(position);
        mAttachAdapter.notifyDataSetChanged();

        if (mAttachFiles.size() <= 0) {
            showPhoteLayout(false);
        }
    }

    /**
     * Returns null for any request code other than 7 or 8, and whenever a step throws, since
     * exceptions are caught and logged.
     */
    public String modifyImage(int requestCode, Uri uri) {
        String path = null;

        switch (requestCode) {
            case 7: {
                // Uses the file created by the camera tap; if it is null, the method returns null.
                if (photoAbsoluteFile != null) {
                    // 处理拍照图片的方向信息
                    try {
                        // Exif data and rotation are read from the original capture before
                        // saveOutput re-encodes the rotated, downsampled bitmap into that same
                        // file.
                        ExifInterface exif = BitmapUtils.openExif(
                                photoAbsoluteFile.getAbsolutePath());
                        Bitmap rotated = BitmapUtils.rotateBitmap(BitmapUtils.getExifRotation(photoAbsoluteFile.getAbsolutePath()),
                                getBitmap(Uri.fromFile(photoAbsoluteFile)));
                        BitmapUtils.writeOrientation(exif, photoAbsoluteFile.getAbsolutePath());
                        saveOutput(rotated, Uri.fromFile(photoAbsoluteFile));

                        // Returns the capture file's own path, not the value saveOutput returns.
                        path = photoAbsoluteFile.getAbsolutePath();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Cannot process captured photo: " + photoAbsoluteFile + "[exception message][" + e + "]");
                    }
                }
                break;
            }
            case 8: {
                LogUtils.d(TAG, "get image from album, path:" + uri);

                try {
                    // A null bitmap from getBitmap makes saveOutput throw a NullPointerException,
                    // which the catch below turns into a null result.
                    Bitmap bitmap = getBitmap(uri);
                    // The downsampled JPEG goes to a file of the same name in the app's cache, so
                    // the picked image stays as it is.
                    path = saveOutput(bitmap, Uri.fromFile(new File(mContext.getCacheDir(), uri.getLastPathSegment())));
                } catch (Exception e) {
                    LogUtils.e(TAG, "Cannot process album image: " + uri + "[exception message][" + e + "]");
                }
                break;
            }
        }

        return path;
    }

    private Bitmap getBitmap(Uri uri) {
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // The stream is opened twice because the bounds pass has already consumed the first
            // one.
            InputStream is = mContext.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options); // Just get image
            // size
            is.close();

            int scale = 1;
            if (options.outHeight > IMAGE_MAX_SIZE
                    || options.outWidth > IMAGE_MAX_SIZE) {
                // Exponent is log base 2 of (longest side / 1280), rounded: 4000 px gives 1.64,
                // rounded to 2, so scale 4 and 1000 px. Rounding can leave the result above the
                // limit: 1500 px gives 0.23, rounded to 0, so scale 1.
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(options.outHeight,
                                options.outWidth))
                                / Math.log(0.5)));
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            is = mContext.getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(is, null, decodeOptions);

            is.close();
            return bmp;
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "file " + uri.getPath() + " not found");
        } catch (IOException e) {
            LogUtils.e(TAG, "file " + uri.getPath() + " not found");
        }

        return null;
    }

    /**
     * Writes the bitmap to uri as JPEG at quality 80 and recycles it, so callers must not use
     * the bitmap afterwards.
     */
    private String saveOutput(Bitmap bitmap, Uri uri) {
        OutputStream outputStream = null;
        String result = null;

        if (uri != null) {
            try {
                outputStream = mContext.getContentResolver().openOutputStream(uri);
                // A null stream skips compression, but the bitmap is still recycled and a path is
                // still returned.
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                            outputStream);
                }
            } catch (IOException exception) {
                LogUtils.e(TAG, "Cannot open file: " + uri + "[exception message][" + exception + "]");
                // On an open failure this returns null, and the bitmap is not recycled.
                return result;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            bitmap.recycle();
            // The path comes from the uri through StringUtils, whether or not compress succeeded,
            // since its return value is ignored.
            result = StringUtils.getPathFromUri(uri);
        } else {
            bitmap.recycle();
            result = StringUtils.getPathFromUri(uri);
        }

        return result;
    }

    public void setIsPhotoing(boolean isPhotoing) {
        // The only place that clears the guard set by the album tap.
        this.mIsPhotoing = isPhotoing;
    }

    public void updateThemeUI() {
        // Sets night background colors on the footer and emotion panel; in day mode the layout's
        // own colors are left as they are.
        if (AppPreferences.getInstance(mContext).isNightMode()) {
            mFooterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.night_item_bg_color));
            mLayoutEmotion.setBackgroundColor(mContext.getResources().getColor(R.color.night_item_bg_color));
        }
    }
}
