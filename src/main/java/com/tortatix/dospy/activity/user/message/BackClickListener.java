/*
 * Closes the system message detail screen by finishing its activity when the back control is
 * tapped.
 */
package com.tortatix.dospy.activity.user.message;

import android.view.View;

class BackClickListener implements View.OnClickListener
{

		final SystemDetailActivity activity;

		BackClickListener(SystemDetailActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View v)
		{
			activity.finish();
		}
}
