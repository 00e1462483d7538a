/*
 * Shows and changes the two push switches, news and forum. onCreateView restores both flags from
 * preferences and finds the switches; onViewCreated sets the switches and attaches
 * NewsPushToggleListener and ForumPushToggleListener. Each toggle calls updatePushRule, which
 * sends both desired states to the server. PushRuleResponseListener then commits only the tapped
 * button's flag and preference, or restores the switches on failure. The two boolean fields hold
 * the last confirmed state, while the switches may show a pending one.
 */
package com.tortatix.dospy.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.GsonRequest;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.view.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class FragmentSettingPushRule extends FragmentBase {
	private static final String LOG_TAG = FragmentSettingPushRule.class.getSimpleName();

	/**
	 * Confirmed values, package-visible so the toggle listeners can read them and the response
	 * callback can write them.
	 */
	boolean newsPushEnabled;
	boolean forumPushEnabled;
	SwitchButton systemMessageSwitch;
	SwitchButton forumMessageSwitch;

	@Override
	protected void initTitleView() {
		useCoreTitleViewBack(getResources().getString(R.string.setting_push_rule), false, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_core_settings_push_rule, container, false);

		// ==============================================================================
		// state restore
		// ==============================================================================
		newsPushEnabled = PreferenceHelper.getInstance(mActivity).getBoolean2("is_news_push", true);
		// PushRuleResponseListener uses the same keys, is_news_push and is_bbs_push. The default
		// true turns push on when nothing has been saved.
		forumPushEnabled = PreferenceHelper.getInstance(mActivity).getBoolean2("is_bbs_push", true);

		// ==============================================================================
		// view objects
		// ==============================================================================
		systemMessageSwitch = (SwitchButton) view.findViewById(R.id.settings_system_message_switch_button);
		forumMessageSwitch = (SwitchButton) view.findViewById(R.id.settings_forum_message_switch_button);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// ==============================================================================
		// localize views
		// ==============================================================================
		initSwitches();
	}

	private void initSwitches() {
		systemMessageSwitch.setCheck(newsPushEnabled);
		forumMessageSwitch.setCheck(forumPushEnabled);
		systemMessageSwitch.setOnClickListener(new NewsPushToggleListener(this));
		forumMessageSwitch.setOnClickListener(new ForumPushToggleListener(this));
	}

	/**
	 * These parameters shadow the fields and carry the desired states, not the confirmed ones. For
	 * example, news on and forum off gives news "1" and bbs "0". signPostParams receives the map
	 * and the device token before the request is built.
	 */
	final void updatePushRule(final boolean newsPushEnabled, final boolean forumPushEnabled, final ButtonType buttonType) {
		final Map<String, String> params = new HashMap<>();
		final String deviceToken = PreferenceHelper.getInstance(mActivity).getString("device_token");
		params.put("deviceToken", deviceToken);
		params.put("news", newsPushEnabled ? "1" : "0");
		params.put("bbs", forumPushEnabled ? "1" : "0");
		RequestManager.getInstance(mActivity).signPostParams(params, deviceToken);
		// The reply is parsed as CommonDataBean through PushRuleTypeToken. The callback gets the
		// tapped button and the desired states so it can commit or roll back.
		final GsonRequest commonRequest = RequestManager.getInstance(mActivity).newGetRequestWithType(Parsing.PUSH_DEVICE_TOEKN, params,
				new PushRuleTypeToken(this), new PushRuleResponseListener(this, buttonType, newsPushEnabled, forumPushEnabled), 0);
		commonRequest.setShouldCache(false);
		commonRequest.setForceSync(false);
		RequestManager.getInstance(mActivity).addRequest(commonRequest);
	}

	/**
	 * Tells the response callback which single flag, switch and preference to commit.
	 */
	enum ButtonType {
		NewsButton,
		ForumMessageButton
	}

}
