/*
 * Keeps the page indicator in step with the emotion pager by passing each selected page index to
 * the owner's switcher; scroll callbacks do nothing.
 */
package com.tortatix.dospy.ui.message.compose;

import android.support.v4.view.ViewPager;

class EmotionPageListener implements ViewPager.OnPageChangeListener {
	final MessageSendPanel owner;
	
	EmotionPageListener(MessageSendPanel owner) {
		this.owner = owner;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		owner.switcher.setCurrent(position);
	}
	
}
