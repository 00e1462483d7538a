/*
 * Shows the agreement text, read from an asset file into a TextView when the activity is created,
 * with a back control that finishes the activity. On resume and pause it reports to the analytics
 * agent, and on each resume it reapplies the theme.
 */
package com.tortatix.dospy.activity.user.login;

import android.os.Bundle;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.model.PerferenceConstant;
import com.tortatix.dospy.util.StringUtils;

public class protocolActivity extends BaseActivity implements PerferenceConstant{
    private static final String logTag = "protocalActivity";
    private TextView backView;
    private TextView protocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);

        initViews();
    }

    private void initViews() {
        protocolText = (TextView) findViewById(R.id.protocol_text);

        // The file is read through StringUtils.readAssetFile each time the activity is created and
        // shown as plain text, not parsed as HTML.
        String content = StringUtils.readAssetFile(this, "a9vgagreement.txt");
        protocolText.setText(content);

        backView = (TextView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new ProtocolCloseListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The theme is reapplied on every resume, so a day or night change made elsewhere shows
        // when the user returns.
        updateThemeUI();
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void applyNightTheme() {

    }

    private void applyDayTheme() {

    }

    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(this).isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }
}
