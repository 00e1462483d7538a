package com.tortatix.dospy.ui.favorite;

import android.widget.CompoundButton;

/**
 * The select-all box of FragmentCollectNews: ticks or clears every row and relabels itself.
 */
class CollectNewsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentCollectNews news;

    CollectNewsCheckedListener(FragmentCollectNews news) {
        this.news = news;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        news.chooseAllText.setText(isChecked ? "取消全选" : "全选");
        if (isChecked) {
            news.adapter.selectAll();
        } else {
            news.adapter.clearSelection();
        }
    }
}
