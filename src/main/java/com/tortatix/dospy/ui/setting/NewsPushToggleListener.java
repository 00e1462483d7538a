/*
 * Toggles news push. It shows the progress dialog and sets the system-message switch to the
 * opposite of the confirmed newsPushEnabled. It then sends both switch states to updatePushRule,
 * tagged NewsButton; the field changes only if the reply succeeds.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class NewsPushToggleListener implements View.OnClickListener {

    final FragmentSettingPushRule rule;

    NewsPushToggleListener(FragmentSettingPushRule rule) {
        this.rule = rule;
    }

    @Override
    public void onClick(View v) {
        rule.mProgressDialog.setMessage("请求中...");
        rule.mProgressDialog.show();
        rule.systemMessageSwitch.setCheck(!rule.newsPushEnabled);
        rule.updatePushRule(rule.systemMessageSwitch.getCheck(), rule.forumMessageSwitch.getCheck(), FragmentSettingPushRule.ButtonType.NewsButton);
    }

}
