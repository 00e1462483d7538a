/*
 * Hosts the personal-information screen: onCreate injects the title-bar views, sets the title and
 * back listener, loads UserInfoFragment into the content container, then applies day or night
 * colors. A MODE_CHANGE event reapplies the colors.
 */
package com.tortatix.dospy.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

@LayoutId(layoutId = R.layout.common_fragment_activity)
public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";

    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton;

    @LayoutId(layoutId = R.id.top_title)
    private TextView titleText;

    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;

    @LayoutId(layoutId = R.id.main_layout)
    private LinearLayout mainLayout;

    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede prepareData and updateThemeUI, which both use the injected title and layout
        // fields.
        ViewInjector.injectActivity(this, this);
        prepareData();
        replaceContentFragment();
        updateThemeUI();
    }

    private void replaceContentFragment() {
        // Runs on every onCreate, so after recreation replace swaps out any restored fragment in
        // R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, Fragment.instantiate(this, UserInfoFragment.class.getName())).commit();
    }

    @Override
    public void prepareData() {
        titleText.setText(getString(R.string.personal_information));
        // The back button's behavior comes from UserInfoFinishListener, which receives this
        // activity.
        backButton.setOnClickListener(new UserInfoFinishListener(this));
    }

    @Override
    public void updateThemeUI() {
        // Night mode switches the title bar, main background and divider to their night resources;
        // otherwise the day ones are used.
        if (AppPreferences.getInstance(this).isNightMode()) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
            dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onActionEvent(ActionEvent t) {
        // Only MODE_CHANGE is handled; other actions are ignored.
        switch (t.getAction()) {
        case MODE_CHANGE:
            updateThemeUI();
            break;
        default:
            break;
        }
    }
}
