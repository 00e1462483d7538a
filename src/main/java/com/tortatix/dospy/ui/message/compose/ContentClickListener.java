/*
 * Hides the emotion panel when the already focused content field is clicked; the moment it gains
 * focus is handled by ContentFocusListener.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	ContentClickListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.contentEdit.hasFocus()) {
			owner.emotionPanel.setVisibility(View.GONE);
		}
	}
	
}
