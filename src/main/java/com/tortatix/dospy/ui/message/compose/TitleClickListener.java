/*
 * Hides the emotion panel when the already focused title field is clicked; gaining focus is
 * handled by TitleFocusListener.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	TitleClickListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.titleEdit.hasFocus()) {
			owner.emotionPanel.setVisibility(View.GONE);
		}
	}
	
}
