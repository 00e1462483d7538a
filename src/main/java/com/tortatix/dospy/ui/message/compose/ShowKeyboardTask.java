/*
 * Toggles the soft keyboard from a Timer thread; scheduleShowKeyboard runs it 500 ms after
 * scheduling.
 */
package com.tortatix.dospy.ui.message.compose;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final MessageSendPanel owner;
	
	ShowKeyboardTask(MessageSendPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.inputMethodManager.toggleSoftInput(0, 2);
	}
	
}
