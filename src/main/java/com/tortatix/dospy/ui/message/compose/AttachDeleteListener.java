/*
 * Removes a row when its delete icon is tapped, taking the position from the icon's tag; removal
 * goes through the fragment only when its class is exactly FragmentMessageSend, and the adapter is
 * refreshed either way.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

import com.tortatix.dospy.ui.message.FragmentMessageSend;

class AttachDeleteListener implements View.OnClickListener {
	final AttachAdapter2 adapter;
	
	AttachDeleteListener(AttachAdapter2 adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		int position = (Integer) view.getTag();
		if (adapter.sendFragment.getClass() == FragmentMessageSend.class) {
			adapter.sendFragment.removeFromUploadedList(position);
		}
		adapter.notifyDataSetChanged();
	}
	
}
