/*
 * Keeps the adapter's selection list in step with one row's checkbox, adding the dialog's id when
 * checked and removing it when unchecked.
 */
package com.tortatix.dospy.activity.user.message;

import android.widget.CompoundButton;

import com.tortatix.dospy.model.Dialog;

class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
  final DialogListAdapter adapter;
  final Dialog dialog;

  DialogCheckListener(DialogListAdapter adapter, Dialog dialog) {
    this.adapter = adapter;
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked == true) {
      // Ids are kept as strings so they match the lookups DialogListAdapter makes.
      adapter.selectedIds.add("" + dialog.getDid());
    } else {
      adapter.selectedIds.remove("" + dialog.getDid());
    }
  }
}
