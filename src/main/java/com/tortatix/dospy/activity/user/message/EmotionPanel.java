/*
 * Shows and hides an emoji panel found inside the given layout and, when opening it, dismisses the
 * soft keyboard of the input box.
 */
package com.tortatix.dospy.activity.user.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tortatix.dospy.R;

/**
 * 聊天输入框下方的表情面板: 表情按钮 (R.id.iv_emotion) 打开或收起面板 (R.id.layout_emotion)
 */
public class EmotionPanel implements View.OnClickListener
{
	private Context context;
	private EditText inputEdit;
	private View panel;

	public EmotionPanel(Context context, EditText inputEdit, RelativeLayout parentLayout)
	{
		this.context = context;
		this.inputEdit = inputEdit;
		// Either view may be missing from the layout; a null panel makes hide and toggleSelection
		// do nothing.
		panel = parentLayout.findViewById(R.id.layout_emotion);
		View emotionButton = parentLayout.findViewById(R.id.iv_emotion);
		if (emotionButton != null)
		{
			emotionButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		toggleSelection();
	}

	/**
	 * 收起表情面板
	 */
	public void hide()
	{
		if (panel != null)
		{
			panel.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开或收起表情面板; 打开时收起键盘
	 */
	public void toggleSelection()
	{
		if (panel == null)
		{
			return;
		}
		if (panel.getVisibility() == View.VISIBLE)
		{
			// Closing leaves the keyboard hidden; only opening touches the input method.
			panel.setVisibility(View.GONE);
		}
		else
		{
			panel.setVisibility(View.VISIBLE);
			// Hiding the keyboard keeps the panel and the keyboard from sharing the space below
			// the input.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		}
	}
}
