/*
 * Fragment activity that sets the shared fragment-container layout and, on creation, places a
 * DefaultTabFragment into its content container.
 */
package com.tortatix.dospy.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.DefaultTabFragment;

public class TabPagerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_activity);
		showDefaultTab();
	}

	private void showDefaultTab() {
		// Runs on every onCreate, including recreation, so replace swaps out any fragment the
		// manager restored into R.id.content.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content,
						Fragment.instantiate(this,
								DefaultTabFragment.class.getName())).commit();
	}

}
