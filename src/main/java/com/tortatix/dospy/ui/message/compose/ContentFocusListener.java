/*
 * When the content field gains focus, focus is cleared from the title field and the emotion panel
 * is hidden; losing focus does nothing.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener {
	final MessageSendPanel owner;
	
	ContentFocusListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.titleEdit.clearFocus();
			owner.emotionPanel.setVisibility(View.GONE);
		}
	}
	
}
