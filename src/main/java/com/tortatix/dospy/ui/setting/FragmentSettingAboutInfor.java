/*
 * Shows the about screen, which has no behavior of its own. onCreateView inflates
 * fragment_about_infor and initTitleView sets the title through the base class's back-title
 * helper. onCreate and onViewCreated only call their superclass.
 */
package com.tortatix.dospy.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;

public class FragmentSettingAboutInfor extends FragmentBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		// ==============================================================================
		// setContentView
		// ==============================================================================
		final View fragmentView = inflater.inflate(R.layout.fragment_about_infor, parent, false);

		return fragmentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	protected void initTitleView() {
		// The false flag matches the push-rule screen's title call; the core settings screen
		// passes true.
		useCoreTitleViewBack(getResources().getString(R.string.setting_about_dospy), false, null, null);
	}

}
