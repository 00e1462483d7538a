/*
 * Handles the detail screen's delete button by showing a confirmation dialog; the delete request
 * is sent only when that dialog's confirm listener fires.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

import com.tortatix.dospy.R;

class DeleteClickListener implements View.OnClickListener{

    final FragmentDetailMessage owner;

    DeleteClickListener(FragmentDetailMessage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showConfirmDialog(owner.getString(R.string.delete_tip), new DeleteConfirmClickListener(this));
    }
}
