package com.tortatix.dospy.ui.favorite;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentCollectThread thread;


    SelectAllCheckedListener(FragmentCollectThread thread) {
        this.thread = thread;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label text follows the check state. Adapter selection changes only when an adapter
        // exists, so toggling before one is created just relabels.
        if(isChecked) {
            this.thread.chooseAllText.setText("取消全选");
            if(this.thread.collectionAdapter != null) {
                this.thread.collectionAdapter.selectAll();
            }
        } else {
            this.thread.chooseAllText.setText("全选");
            if(this.thread.collectionAdapter != null) {
                this.thread.collectionAdapter.clearSelection();
            }
        }

    }
}
