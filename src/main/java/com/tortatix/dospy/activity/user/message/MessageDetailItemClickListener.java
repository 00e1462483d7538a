/*
 * Hides the detail activity's input helper whenever any list item is tapped; the tapped position
 * and id are not used.
 */
package com.tortatix.dospy.activity.user.message;

import android.view.View;
import android.widget.AdapterView;

class MessageDetailItemClickListener implements AdapterView.OnItemClickListener
{

	final MessageDetailActivity activity;

	MessageDetailItemClickListener(MessageDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		activity.inputHelper.hide();
	}
}
