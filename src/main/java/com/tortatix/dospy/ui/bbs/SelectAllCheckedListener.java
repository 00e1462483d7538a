/*
 * Keeps the select-all checkbox and the collect adapter in step: checking it sets the label to
 * 取消全选 and selects every forum, and unchecking sets the label to 全选 and clears the selection.
 * While the adapter is still null, only the label changes.
 */
package com.tortatix.dospy.ui.bbs;

import android.widget.CompoundButton;

/**
 * 全选监听.
 */
class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentCollectForum fragment;

    SelectAllCheckedListener(FragmentCollectForum fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 全选
            fragment.chooseAllText.setText("取消全选");
            if (fragment.collectAdapter != null) {
                fragment.collectAdapter.selectAll();
            }
        } else {
            // 取消全选
            fragment.chooseAllText.setText("全选");
            if (fragment.collectAdapter != null) {
                fragment.collectAdapter.clearSelection();
            }
        }
    }
}
