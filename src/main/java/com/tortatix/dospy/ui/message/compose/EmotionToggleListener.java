/*
 * On a click in an attachment description field, calls showEmotion(false) on the adapter's
 * fragment, but only when that fragment's class is exactly FragmentMessageSend.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

import com.tortatix.dospy.ui.message.FragmentMessageSend;

class EmotionToggleListener implements View.OnClickListener {
	final AttachAdapter2 adapter;
	
	EmotionToggleListener(AttachAdapter2 adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		if (adapter.sendFragment.getClass() == FragmentMessageSend.class) {
			adapter.sendFragment.showEmotion(false);
		}
	}
	
}
