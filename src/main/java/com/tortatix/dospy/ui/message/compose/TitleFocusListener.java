/*
 * When the title field gains focus, focus is cleared from the content field and the emotion panel
 * is hidden; losing focus does nothing.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
	final MessageSendPanel owner;
	
	TitleFocusListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.contentEdit.clearFocus();
			owner.emotionPanel.setVisibility(View.GONE);
		}
	}
	
}
