/*
 * A scrolling column of text rows in which one row is highlighted and scrolled into view. A tap
 * highlights its row and then tells every added listener. setItems rebuilds the rows but keeps the
 * current index, so the highlight carries over to a new list whenever that index still exists.
 */
package com.tortatix.dospy.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择轮: 每项一行文字, 当前项高亮, 点击某项后选中它并通知监听者
 */
public class WheelView extends ScrollView {

    private final LinearLayout itemsLayout;
    private final List<IWheelClickedListener> clickingListeners = new ArrayList<IWheelClickedListener>();
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes only one direct child, so all rows go into itemsLayout.
        addView(itemsLayout);
    }

    /** 设置各项, 每项显示其 toString() */
    public void setItems(List<?> items) {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(items.get(i)));
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(new ItemClickListener(i));
            itemsLayout.addView(row);
        }
        // Reapplies the old index. If the new list is shorter, nothing is highlighted.
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView row = (TextView) itemsLayout.getChildAt(i);
            row.setTextColor(i == index ? Color.BLACK : Color.GRAY);
            row.setBackgroundColor(i == index ? 0xFFDDEEFF : Color.TRANSPARENT);
        }
        // Scrolls only for an index within the rows, so -1 or an index that is too large just
        // clears the highlight.
        if (index >= 0 && index < itemsLayout.getChildCount()) {
            scrollTo(0, itemsLayout.getChildAt(index).getTop());
        }
    }

    public void addClickingListener(IWheelClickedListener listener) {
        // The same listener added twice is called twice.
        clickingListeners.add(listener);
    }

    private class ItemClickListener implements View.OnClickListener {
        private final int index;

        ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Highlights first, so listeners that read the wheel see the tapped row already
            // selected.
            setCurrentItem(index);
            for (IWheelClickedListener listener : clickingListeners) {
                listener.onItemClicked(WheelView.this, index);
            }
        }
    }
}
