/*
 * Updates the send button on every text change in the message box.
 */
package com.tortatix.dospy.activity.user.message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框为空时发送按钮不可用
 */
class MessageTextWatcher implements TextWatcher
{
	final MessageDetailActivity activity;

	MessageTextWatcher(MessageDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The trimmed length is tested, so "  " gives 0 and keeps sending off, while " a" enables
		// it.
		activity.sendButton.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
