/*
 * Switches the emotion pager back to CATEGORY_TEXT when the first tab is tapped, rebuilding the
 * pager and highlighting the tab; a tap while already on that category does nothing.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;

class EmotionTabListener implements View.OnClickListener {
	final MessageSendPanel owner;
	
	EmotionTabListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.emotionCategory != MessageSendPanel.CATEGORY_TEXT) {
			owner.emotionCategory = MessageSendPanel.CATEGORY_TEXT;
			owner.setupEmotionPager();

			owner.selectTab(owner.firstTab);
		}
	}
	
}
