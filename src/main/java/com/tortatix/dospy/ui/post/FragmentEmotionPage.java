/*
 * Shows one page of emotions from one category in a grid and reports taps to a listener.
 * onActivityCreated reads the page and category arguments, cuts the page's share out of that
 * category's keys, and installs EmotionGridAdaptor, which draws text for category 4 and asset
 * images for the rest. Each tap is turned into a category, value and key, which go to the
 * IEmotionClickListener set through setEmotionListener.
 */
package com.tortatix.dospy.ui.post;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetro.util.LayoutUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;
import com.tortatix.dospy.util.EmotionMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentEmotionPage extends FragmentBase implements Serializable {

    private static final String TAG = "EmotionPageFragment";

    /**
     * Set through setEmotionListener; while it is null, taps are ignored.
     */
    IEmotionClickListener mListener;

    private GridView mGridView;

    /**
     * Holds only the current page's slice, shared by the adapter and the click handler so that
     * grid positions index the same list.
     */
    List<String> mEmotionCodeList;
    int mCategory;

    private EmotionGridAdaptor mAdapter;
    private int mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String test;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a GridView, or this cast throws ClassCastException.
        mGridView = (GridView) inflater.inflate(R.layout.fragment_emotion_page, container, false);

        return mGridView;
    }

    public void setEmotionListener(IEmotionClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            mPage = 1;
            mCategory = 1;
        } else {
            // The page argument is zero-based and mPage is one-based, so page 2 gives mPage 3.
            // With no arguments the fragment shows the first page of category 1.
            mPage = getArguments().getInt("page", 0) + 1;
            mCategory = getArguments().getInt("category", 1);
        }

        // The keys are copied into an ArrayList, and the page takes items from (mPage-1)*15 up to,
        // but not including, min(mPage*15, size). With 20 keys, mPage 2 yields items 15 to 19. A
        // start beyond the size makes subList throw IndexOutOfBoundsException.
        List<String> emotions = new ArrayList<String>(EmotionMap.getEmotionKeys(mCategory));

        // Each page shows 15 emotions
        mEmotionCodeList = emotions.subList((mPage - 1) * 15, Math.min(mPage * 15, emotions.size()));
        mAdapter = new EmotionGridAdaptor(mCategory);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps while the fragment is detached or no listener is set.
                if (getActivity() != null && mListener != null) {
                    String category, value;

                    // Category 4 sends the raw code as the category and an empty value. Other
                    // categories send the asset path as the value and EmotionMap.normalizeKey of
                    // the code as the category.
                    if (mCategory == 4) {
                        value = "";
                        category = mEmotionCodeList.get(position);
                    } else {
                        value = mEmotionCodeList.get(position);
                        category = EmotionMap.normalizeKey(value);
                        value = EmotionMap.getEmotionPath(value);
                    }
                    mListener.onEmotionClick(mCategory, value, category);
                }
            }
        });
    }

    @Override
    protected void initTitleView() {

    }

    /**
     * Maps each position of mEmotionCodeList to a fixed 50dp square cell, reusing convertView when
     * one is given.
     */
    class EmotionGridAdaptor extends BaseAdapter {

        private final int mCategoryType;

        public EmotionGridAdaptor(final int categoryType) {
            mCategoryType = categoryType;
        }

        @Override
        public int getCount() {
            return mEmotionCodeList.size();
        }

        @Override
        public String getItem(int position) {
            return mEmotionCodeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            // Category 4 holds text emotions, the others are image assets
            if (mCategoryType == 4) {
                if (convertView == null) {
                    view = new TextView(parent.getContext());
                } else {
                    view = convertView;
                }

                view.setLayoutParams(new AbsListView.LayoutParams(LayoutUtil.GetPixelByDIP(view.getContext(), 50), LayoutUtil.GetPixelByDIP(view.getContext(), 50)));
                ((TextView) view).setText(EmotionMap.getType4Emotion(mEmotionCodeList.get(position)));
            } else {
                if (convertView == null) {
                    view = new ImageView(parent.getContext());
                } else {
                    view = convertView;
                }
                try {
                    view.setLayoutParams(new AbsListView.LayoutParams(LayoutUtil.GetPixelByDIP(view.getContext(), 50), LayoutUtil.GetPixelByDIP(view.getContext(), 50)));

                    // Each call opens the asset and decodes a fresh bitmap. On IOException the
                    // stack trace is printed and the cell keeps whatever image it already had, or
                    // none.
                    InputStream is = getActivity().getAssets().open(EmotionMap.getEmotionPath(mEmotionCodeList.get(position)));
                    Bitmap bitmap;
                    bitmap = BitmapFactory.decodeStream(is);

                    ((ImageView) view).setImageBitmap(bitmap);
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return view;
        }

    }
}
