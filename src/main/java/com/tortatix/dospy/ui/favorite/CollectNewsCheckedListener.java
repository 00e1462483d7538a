package com.tortatix.dospy.ui.favorite;

import android.widget.CompoundButton;

/**
 * The select-all box of FragmentCollectNews: ticks or clears every row and relabels itself.
 */
class CollectNewsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentCollectNews fragment;

    CollectNewsCheckedListener(FragmentCollectNews fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.chooseAllText.setText(isChecked ? "取消全选" : "全选");
        if (isChecked) {
            fragment.adapter.selectAll();
        } else {
            fragment.adapter.clearSelection();
        }
    }
}
