/*
 * Handles taps on message detail rows by toggling selection through the fragment's helper; the
 * tapped position and view are not used.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;
import android.widget.AdapterView;

class MessageDetailItemClickListener implements AdapterView.OnItemClickListener{

    final FragmentMessageDetail owner;

    MessageDetailItemClickListener(FragmentMessageDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.mHelper.toggleSelection();
    }
}
