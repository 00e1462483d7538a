/*
 * Toggles the emotion panel between visible and gone on each tap of the emotion button, and hides
 * the soft keyboard through the title field's window token in both cases.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;
import android.widget.LinearLayout;

class PanelToggleListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	PanelToggleListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		LinearLayout emotionPanel = owner.emotionPanel;
		if (emotionPanel.getVisibility() != View.VISIBLE) {
			emotionPanel.setVisibility(View.VISIBLE);
		} else {
			emotionPanel.setVisibility(View.GONE);
		}
		owner.inputMethodManager.hideSoftInputFromWindow(
				owner.titleEdit.getWindowToken(), 2);

	}
	
}
