/*
 * Fills the given container with one dot per page, with the current dot white and the rest gray.
 * setViewSwitcherTip rebuilds the dots, while setCurrent only recolors the existing ones.
 */
package com.tortatix.dospy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.DisplayUtil;

/**
 * 翻页指示点: 在给定的容器里放一排圆点, 当前页的点高亮
 */
public class ViewSwitcherHelper {
    private final Context context;
    private final ViewGroup layout;
    private int current;

    public ViewSwitcherHelper(Context context, ViewGroup layout) {
        this.context = context;
        this.layout = layout;
    }

    /** 重建 count 个点并选中第 current 个 */
    public void setViewSwitcherTip(int count, int current) {
        // Old dots are removed first, so calling again with a new count never stacks a second row.
        layout.removeAllViews();
        // Dots are 6dp squares with half that as margin on each side, so neighbouring dots sit 6dp
        // apart.
        int size = DisplayUtil.dipToPx(context, 6);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            layout.addView(dot);
        }
        setCurrent(current);
    }

    public void showSwitcherTip(boolean show) {
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCurrent(int current) {
        this.current = current;
        // An index outside 0..count-1 leaves every dot gray.
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setBackgroundResource(i == current ? R.drawable.white_point : R.drawable.gray_point);
        }
    }
}
