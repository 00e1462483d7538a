/*
 * Builds one page of text emotions as tappable labels packed into rows that wrap at the screen
 * width, and reports the code of a tapped label to a listener. onCreateView inflates the page and
 * keeps its container. onActivityCreated then copies the code list from EmotionUtil and calls
 * makeEmotionTextLayout. That method makes each label with makeTagByKeyword, starts rows with
 * makeLinearLayout and estimates widths with getTextViewWidth. The listener comes from
 * setEmotionListener and is read at tap time; until it is set, taps are only logged.
 */
package com.tortatix.dospy.ui.post;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.ui.post.listener.IEmotionClickListener;
import com.tortatix.dospy.util.DisplayUtil;
import com.tortatix.dospy.util.EmotionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentEmotionTextPage extends FragmentBase {
    private static final String TAG = "EmotionPageFragment";
    /**
     * One-based page number: the "page" argument plus one, so a missing argument gives 1.
     */
    private int mPage;
    private final static int NO_MARGIN = 0;
    private final static int MARGIN_5 = 5;
    private final static int MARGIN_10 = 10;
    private final static int MARGIN_15 = 15;
    private final static int MARGIN_20 = 20;
    private LinearLayout mParentLayout;
    /**
     * A private copy of the codes for category 4. A label's tag is its index here, so the list
     * must not change while labels exist.
     */
    List<String> mEmotionCodeList;
    /**
     * Read at click time rather than captured, so it can be set or replaced after the labels are
     * built.
     */
    IEmotionClickListener mListener;

    public void setEmotionListener(IEmotionClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_emotion_page, container, false);
        // Rows are added to this container. makeEmotionTextLayout clears it first, so a rebuild
        // does not stack duplicate rows.
        mParentLayout = (LinearLayout) view.findViewById(R.id.text_emotion_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() returns null when the fragment was created without a bundle, so arguments
        // must be set before this runs.
        mPage = getArguments().getInt("page", 0) + 1;
        // The category number 4 here is the same number passed as the first argument of
        // onEmotionClick.
        mEmotionCodeList = new ArrayList<String>(EmotionUtil.getEmotionCodeList(4));
        makeEmotionTextLayout();
    }

    private void makeEmotionTextLayout() {
        if (mParentLayout.getChildCount() != 0) {
            mParentLayout.removeAllViews();
        }
        int itemCount = mEmotionCodeList.size();
        int lineCount = 0;
        // The loop index is declared outside the loop so the wrap step can step it back by one.
        int _itemCount = 0;
        // Running pixel estimate for the current row, compared against deviceWidth after each
        // label.
        int countPreLine = 0;
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getActivity());
        int deviceWidth = metrics.widthPixels;
        // Maps a row number to its row layout. A row is created and attached the first time its
        // number is reached.
        HashMap<Integer, LinearLayout> linearLayoutMap = new HashMap<Integer, LinearLayout>();
        // Greedy wrap: countPreLine estimates the pixels used on the current row. A new row adds
        // 10dp, matching its right padding. Each label adds its text width plus 20dp, which covers
        // the label's own 10dp left and right padding. Example at density 3 on a 1080px screen:
        // the row starts at 30px. A first label with 120px of text takes 180px, bringing the total
        // to 210px. Each further 120px label adds 180px.
        for (_itemCount = 0; _itemCount < itemCount; _itemCount++) {
            LinearLayout lineLayout = null;
            if (linearLayoutMap.get(lineCount) == null) {
                lineLayout = makeLinearLayout(lineCount);
                // Counts the 10dp right padding that makeLinearLayout gives every row.
                countPreLine += DisplayUtil.dipToPx(getActivity(), 10);
                linearLayoutMap.put(lineCount, lineLayout);
                mParentLayout.addView(linearLayoutMap.get(lineCount));
            }

            lineLayout = linearLayoutMap.get(lineCount);
            TextView view = null;
            // All three branches build the same label and click handler. They differ only in where
            // the width is added, which gives the same total.
            if (lineCount == 0 && lineLayout.getChildCount() == 0) {
                // 第一行添加第一个表情
                view = makeTagByKeyword(EmotionUtil.getEmotionText(mEmotionCodeList.get
                                (_itemCount)),
                        new Padding(getActivity(), 10, 5, 10, 5));
                countPreLine += getTextViewWidth(view, 20);
                // The tag holds the list index, and the click handler uses it to look up the code.
                view.setTag(_itemCount);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, v.getTag().toString());
                        // A detached fragment has no activity, and the tap is ignored then.
                        if (getActivity() == null) {
                            return;
                        }
                        // The listener is the composer that ViewPagerAdapter set on this page.
                        IEmotionClickListener listener = mListener;
                        if (listener != null) {
                            int tag = (Integer) v.getTag();
                            // Sends category 4, an empty second argument and the emotion code, not
                            // the displayed text.
                            listener.onEmotionClick(4, "", mEmotionCodeList.get(tag));
                        }
                    }
                });
            } else if (lineCount == 0 && lineLayout.getChildCount() == 1) {
                view = makeTagByKeyword(EmotionUtil.getEmotionText(mEmotionCodeList.get
                                (_itemCount)),
                        new Padding(getActivity(), 10, 5, 10, 5));
                countPreLine += getTextViewWidth(view, 20);
                view.setTag(_itemCount);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, v.getTag().toString());
                        if (getActivity() == null) {
                            return;
                        }
                        IEmotionClickListener listener = mListener;
                        if (listener != null) {
                            int tag = (Integer) v.getTag();
                            listener.onEmotionClick(4, "", mEmotionCodeList.get
                                    (tag));
                        }
                    }
                });
            } else {
                view = makeTagByKeyword(EmotionUtil.getEmotionText(mEmotionCodeList.get
                                (_itemCount)),
                        new Padding(getActivity(), 10, 5, 10, 5));
                view.setTag(_itemCount);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, v.getTag().toString());
                        if (getActivity() == null) {
                            return;
                        }
                        IEmotionClickListener listener = mListener;
                        if (listener != null) {
                            int tag = (Integer) v.getTag();
                            listener.onEmotionClick(4, "", mEmotionCodeList.get
                                    (tag));
                        }
                    }
                });
                countPreLine += getTextViewWidth(view, 20);
            }

            // Example at density 3 on a 1080px screen: a row at 930px (30 plus five 180px labels)
            // takes another 180px label and reaches 1110px, so the label is not added. lineCount
            // moves on, and the decrement cancels the loop's increment so the same item is
            // retried. The new row then counts 30px, and the label brings it to 210px.
            if (countPreLine > deviceWidth) {
                // 当前行放不下，换到下一行重新放置该表情
                countPreLine = 0;
                lineCount++;
                _itemCount--;
            } else {
                // Only labels that fit are attached. A rejected label is dropped and built again
                // for the next row.
                lineLayout.addView(view);
            }
        }

    }

    /**
     * Every row gets 10dp right padding, which is the 10dp counted when a row starts. Rows after
     * the first also get 5dp top padding to space them apart.
     */
    private LinearLayout makeLinearLayout(int line) {
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout
                .LayoutParams(LinearLayout
                .LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setPadding(NO_MARGIN, line != 0 ? DisplayUtil.dipToPx
                (getActivity
                        (), 5) : NO_MARGIN, DisplayUtil.dipToPx(getActivity(),
                10),
                NO_MARGIN);
        layout.setLayoutParams
                (linearLayoutParams);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * Builds one 12sp single-line label with the given pixel padding and the selector background.
     * Weight 1 gives each label an equal share of any spare width in its row.
     */
    private TextView makeTagByKeyword(String keyword, Padding padding) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight = 1.0f;
        TextView textView = new TextView(getActivity());
        textView.setText(keyword);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(padding.left, padding.top, padding.right,
                padding.bottom);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setMaxLines(1);
        textView.setBackgroundResource(R.drawable.emotion_text_bg_selector);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Padding given in dp and converted to pixels once, at construction, for the context's display
     * density.
     */
    class Padding {
        int left;
        int top;
        int right;
        int bottom;

        private Padding(Context context, int left, int top, int right, int
                bottom) {
            this.left = DisplayUtil.dipToPx(context, left);
            this.top = DisplayUtil.dipToPx(context, top);
            this.right = DisplayUtil.dipToPx(context, right);
            this.bottom = DisplayUtil.dipToPx(context, bottom);
        }

    }

    /**
     * Measures the text with the label's paint, whose 12sp size is already set, so no layout pass
     * is needed. It rounds up, and the compound assignment narrows the result to int, then it adds
     * marginRight dp. Example at density 3: 117.3px of text becomes 118, plus 60px for 20dp,
     * giving 178.
     */
    private int getTextViewWidth(TextView textView, int marginRight) {
        int width = 0;
        width += (Math.ceil(textView.getPaint().measureText(textView
                .getText().toString())));
        return width + DisplayUtil.dipToPx
                (getActivity(), marginRight);
    }

    @Override
    protected void initTitleView() {
    }
}
