/*
 * Receives the server reply for one push toggle. It carries the fragment, the tapped button and
 * the desired news and forum states captured when the request was built. A zero code commits only
 * the tapped button's value to the fragment field, its switch and its preference, then shows a
 * toast. A nonzero code is handled as a failure, which rolls the switches back to the confirmed
 * state.
 */
package com.tortatix.dospy.ui.setting;

import com.tortatix.dospy.R;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ToastUtils;

class PushRuleResponseListener implements ResultCallback {

    final FragmentSettingPushRule rule;
    final FragmentSettingPushRule.ButtonType buttonType;
    final boolean newsEnabled;
    final boolean forumEnabled;

    PushRuleResponseListener(FragmentSettingPushRule rule, FragmentSettingPushRule.ButtonType buttonType, boolean newsPushEnabled, boolean forumPushEnabled) {
        this.rule = rule;
        this.buttonType = buttonType;
        this.newsEnabled = newsPushEnabled;
        this.forumEnabled = forumPushEnabled;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T model, String originalResponseString) {
        // Dismissing first closes the progress dialog on every path, including the failure branch
        // below.
        rule.mProgressDialog.dismiss();
        final CommonDataBean commonDataBean = (CommonDataBean) model;
        // Any nonzero code, for example 1, goes to onFailed with a null message.
        if (commonDataBean.getCode() != 0) {
            onFailed(parsing, null);
        } else {
                    // Only the tapped button's desired value is stored. For example, tapping news
                    // while the forum switch is on still sends bbs "1", but forumPushEnabled is
                    // left unchanged.
                    switch (buttonType) {
                        case NewsButton:
                            rule.newsPushEnabled = newsEnabled;
                            rule.systemMessageSwitch.setCheck(rule.newsPushEnabled);
                            PreferenceHelper.getInstance(rule.mActivity).putBoolean("is_news_push", rule.newsPushEnabled);
                            ToastUtils.showLong(rule.mActivity, (newsEnabled ? rule.getString(R.string.setting_get_news_message) : rule.getString(R.string.setting_donot_get_news_message)));
                            break;
                        case ForumMessageButton:
                            rule.forumPushEnabled = forumEnabled;
                            rule.forumMessageSwitch.setCheck(rule.forumPushEnabled);
                            PreferenceHelper.getInstance(rule.mActivity).putBoolean("is_bbs_push", rule.forumPushEnabled);
                            ToastUtils.showLong(rule.mActivity, (forumEnabled ? rule.getString(R.string.setting_get_forum_message) : rule.getString(R.string.setting_donot_get_forum_message)));
                            break;
                        // Throws if a ButtonType constant has no case here.
                        default:
                            throw new IllegalArgumentException("Error Argument!!");
                    }
        }
    }

    @Override
    public void onFailed(Parsing parsing, String exceptionMessage) {
        // The news switch is restored from the stored preference (default true) and the forum
        // switch from the confirmed field. Both preferences are then rewritten from the confirmed
        // fields, so fields, switches and preferences agree again.
        rule.mProgressDialog.dismiss();
        rule.systemMessageSwitch.setCheck(PreferenceHelper.getInstance(rule.mActivity).getBoolean2("is_news_push", true));
        rule.forumMessageSwitch.setCheck(rule.forumPushEnabled);
        PreferenceHelper.getInstance(rule.mActivity).putBoolean("is_news_push", rule.newsPushEnabled);
        ToastManager.getInstance(rule.mActivity).show(rule.getString(R.string.setting_push_rule_failed));
        PreferenceHelper.getInstance(rule.mActivity).putBoolean("is_bbs_push", rule.forumPushEnabled);
    }

}
