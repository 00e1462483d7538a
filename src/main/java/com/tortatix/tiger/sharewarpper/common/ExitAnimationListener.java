package com.tortatix.tiger.sharewarpper.common;

import android.view.View;
import android.view.animation.Animation;

/**
 * Exit slide of the share sheet: when it ends, the sheet is hidden and the page finishes.
 */
class ExitAnimationListener implements Animation.AnimationListener {
	final ShareView shareView;

	ExitAnimationListener(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (shareView.rootLayout != null) {
			shareView.rootLayout.setVisibility(View.GONE);
		}
		shareView.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
