/*
 * Routes a click on the demo button to MainActivity.shareToPlatforms, using the activity it was
 * built with.
 */
package com.tortatix.sharewrapper;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToPlatforms();
	}
}
