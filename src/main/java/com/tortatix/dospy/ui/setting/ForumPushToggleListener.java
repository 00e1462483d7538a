/*
 * Toggles forum push. It shows the progress dialog and sets the forum switch to the opposite of
 * the confirmed forumPushEnabled. It then sends both switch states to updatePushRule, tagged as
 * the forum button.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class ForumPushToggleListener implements View.OnClickListener {

    final FragmentSettingPushRule rule;

    ForumPushToggleListener(FragmentSettingPushRule rule) {
        this.rule = rule;
    }

    @Override
    public void onClick(View view) {
        rule.mProgressDialog.setMessage("请求中...");
        rule.mProgressDialog.show();
        rule.forumMessageSwitch.setCheck(!rule.forumPushEnabled);
        // forumPushEnabled itself changes only when the server reply succeeds.
        rule.updatePushRule(rule.systemMessageSwitch.getCheck(), rule.forumMessageSwitch.getCheck(), FragmentSettingPushRule.ButtonType.ForumMessageButton);
    }

}
