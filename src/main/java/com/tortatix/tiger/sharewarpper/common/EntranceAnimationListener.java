package com.tortatix.tiger.sharewarpper.common;

import android.view.animation.Animation;

/**
 * Entrance slide of the share sheet: the sheet is only clickable once it has arrived.
 */
class EntranceAnimationListener implements Animation.AnimationListener {
	final ShareView shareView;

	EntranceAnimationListener(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		shareView.rootLayout.getChildAt(1).setClickable(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
