/*
 * Drives the select-all checkbox on the private dialog list.
 */
package com.tortatix.dospy.ui.message;

import android.widget.CompoundButton;

class PrivateDialogCheckListener implements CompoundButton.OnCheckedChangeListener{

    final FragmentPrivateDialog owner;

    PrivateDialogCheckListener(FragmentPrivateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking selects every dialog and switches the label to the deselect-all text;
        // unchecking clears the selection and restores the select-all label. If the adapter is
        // null, only the label changes.
        if(isChecked){
            owner.chooseAllText.setText("取消全选");
            if(owner.dialogAdapter != null)
                owner.dialogAdapter.selectAll();
        }else{
            owner.chooseAllText.setText("全选");
            if(owner.dialogAdapter != null)
                owner.dialogAdapter.clearSelection();
        }
    }
}
