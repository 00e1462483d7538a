/*
 * Pages full screen through a post's images with a ViewPager and lets a downloaded image be saved
 * to the public Pictures folder. Each image URL gets an ImageItem, which the pager adapter and
 * listeners reach through this activity. Download progress comes back through updateProgress,
 * which reads the finished cache file into the item so the save click can write those bytes.
 * currentIndex decides whose progress and buttons are shown.
 */
package com.tortatix.dospy.activity.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览: 在帖子的全部图片间左右翻页, 点图关闭, 下载完的图片可存入相册
 */
public class FullImageActivity extends FragmentActivity {

    /**
     * These keys are written by getStartIntent and read in onCreate.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IMAGES = "images";

    /** 一张图片: 地址, 是否已下载, 下载后的图与缓存文件路径及其内容 */
    static class ImageItem {
        String imageUrl;
        boolean loaded;
        Bitmap bitmap;
        /**
         * Both path and imageData are filled after onCreate. imageData stays null until
         * updateProgress reports done with a path set.
         */
        String path;
        byte[] imageData;
    }

    /**
     * There is one entry per image, in intent order; an index here is a pager position.
     */
    List<ImageItem> items = new ArrayList<ImageItem>();
    int currentIndex;
    TextView indexView;
    /** 下载完成后显示的保存按钮 */
    View loadedView;
    /** 下载中显示的进度 */
    TextView pendingView;

    /**
     * @param url    先显示的图片
     * @param images 同一楼 (或同一处) 的全部图片, 可以翻页浏览
     */
    public static Intent getStartIntent(Context context, String url, List<String> images) {
        Intent intent = new Intent(context, FullImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // The list is copied into an ArrayList because putStringArrayListExtra takes only that
        // type.
        intent.putStringArrayListExtra(EXTRA_IMAGES, new ArrayList<String>(images));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        indexView = (TextView) findViewById(R.id.page_info);
        loadedView = findViewById(R.id.download_photo);
        pendingView = (TextView) findViewById(R.id.download_progress);

        String url = getIntent().getStringExtra(EXTRA_URL);
        List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        // Without a list, the single url becomes a one-page list, so the pager always has at least
        // one page.
        if (images == null || images.isEmpty()) {
            images = new ArrayList<String>();
            images.add(url);
        }
        for (String image : images) {
            ImageItem item = new ImageItem();
            item.imageUrl = image;
            items.add(item);
        }
        // indexOf gives -1 when url is not in the list, and max turns that into page 0. For
        // example, url c with images [a, b] opens a.
        currentIndex = Math.max(0, images.indexOf(url));

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new ImagePagerAdapter(this, items));
        ImagePageChangeListener listener = new ImagePageChangeListener(this);
        pager.setOnPageChangeListener(listener);
        pager.setCurrentItem(currentIndex);
        // Setting the page already shown fires no page change, so the listener is called directly
        // to set up the index text and buttons for the first page.
        listener.onPageSelected(currentIndex);
        loadedView.setOnClickListener(new SaveImageClickListener(this));
    }

    /**
     * 下载进度; 完成时读入缓存文件以备保存. 只有当前页的进度会显示出来
     */
    void updateProgress(int position, boolean done, int current, int total) {
        ImageItem item = items.get(position);
        // The cache file is read for every finished page, not just the shown one, so a page can
        // still be saved after swiping back to it.
        if (done && item.path != null) {
            item.imageData = readFile(item.path);
        }
        if (position == currentIndex) {
            // Multiplying before the integer division keeps the percentage exact enough: 300 of
            // 1200 shows 25%. A finished load clears the text.
            pendingView.setText(done ? "" : (100 * current / total) + "%");
            pendingView.setVisibility(done ? View.GONE : View.VISIBLE);
            // The save button and the percentage swap: exactly one of them is visible.
            loadedView.setVisibility(done ? View.VISIBLE : View.GONE);
        }
    }

    void showLoadFailed(String message) {
        pendingView.setVisibility(View.GONE);
        ToastManager.getInstance(this).show(message);
    }

    /**
     * 存入相册 (图片目录下的 dospy), 并通知媒体库
     */
    void saveImage(byte[] imageData, String fileName) throws IOException {
        // Null means the bytes have not been stored yet or the cache read failed; either way the
        // caller gets an IOException.
        if (imageData == null) {
            throw new IOException("image not loaded");
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dospy");
        File file = new File(dir, fileName);
        // A file with the same name is left untouched and only a toast is shown, so nothing is
        // overwritten.
        if (file.exists()) {
            ToastManager.getInstance(this).show(getString(R.string.photo_album_already_exist));
            return;
        }
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(imageData);
        } finally {
            out.close();
        }
        // The scan broadcast lets the media library pick up the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastManager.getInstance(this).show(getString(R.string.photo_album_succeed_to_save));
    }

    private static byte[] readFile(String path) {
        File file = new File(path);
        // The buffer is sized from the file length up front. The loop keeps reading because a
        // single read may return fewer bytes than asked.
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            return data;
        } catch (IOException e) {
            // Any read error gives null, which saveImage later turns into an IOException.
            return null;
        }
    }
}
