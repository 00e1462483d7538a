/*
 * Adds the AttachDescWatcher kept in the focused view's tag as a text listener on the description
 * field while it has focus and removes it on blur, so only typing into a focused field updates
 * that row's Attach.
 */
package com.tortatix.dospy.ui.message.compose;

import android.view.View;
import android.widget.EditText;

class DescFocusListener implements View.OnFocusChangeListener {
	final AttachAdapter2 adapter;
	final EditText editText;
	
	DescFocusListener(AttachAdapter2 adapter, EditText editText) {
		this.adapter = adapter;
		this.editText = editText;
	}
	
	public void onFocusChange(View view, boolean hasFocus) {
		AttachAdapter2.AttachDescWatcher watcher = (AttachAdapter2.AttachDescWatcher) view.getTag();
		if (hasFocus) {
			editText.addTextChangedListener(watcher);
		} else {
			editText.removeTextChangedListener(watcher);
		}
	}
	
}
