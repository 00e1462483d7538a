/*
 * Activity using the shared fragment-container layout; onCreate injects its views, then calls
 * prepareData and initListeners in that order.
 */
package com.tortatix.dospy.activity.user;

import android.os.Bundle;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

/**
 * 
 * @ClassName: ReceiveReplyActivity
 * @Description: 回复主题
 * 
 */
@LayoutId(layoutId = R.layout.common_fragment_activity)
public class ReceiveReplyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before prepareData so any injected field is set by then.
		ViewInjector.injectActivity(this, this);
		prepareData();
		initListeners();
		 
	}

	@Override
	public void prepareData() {
		 
	}

	private void initListeners() {
		 
	}

}
