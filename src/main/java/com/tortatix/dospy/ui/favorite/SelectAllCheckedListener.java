/*
 * Runs the thread fragment's select-all box: checking it switches chooseAllText to one fixed label
 * and selects every row, and unchecking restores the other label and clears the selection.
 */
package com.tortatix.dospy.ui.favorite;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentCollectThread fragment;


    SelectAllCheckedListener(FragmentCollectThread fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            this.fragment.chooseAllText.setText("取消全选");
            // The label changes even when the adapter is null; only the selection call is skipped.
            if(this.fragment.collectionAdapter != null) {
                this.fragment.collectionAdapter.selectAll();
            }
        } else {
            this.fragment.chooseAllText.setText("全选");
            if(this.fragment.collectionAdapter != null) {
                this.fragment.collectionAdapter.clearSelection();
            }
        }

    }
}
