/*
 * Hosts the password screen and picks one of two fragments from the "type" extra: the edit form
 * for TYPE_EDIT and the account form for TYPE_BACK_PASSWORD. onCreate injects the annotated views,
 * reads the phone and type extras, wires the title bar and shows the chosen fragment. It then
 * applies the day or night theme and switches off pull-to-refresh, so the refresh layout only
 * serves as a loading spinner through setLoading. The type, the phone and an account value are
 * exposed through accessors, and both show methods are public, so either form can be shown after
 * creation.
 */
package com.tortatix.dospy.activity.user.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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

@LayoutId(layoutId = R.layout.activity_password)
public class PassWordActivity extends BaseActivity {

    private static final String TAG = "UserInfoActivity";
    /**
     * Values of the "type" extra; with any other value, showFragmentByType shows no fragment and
     * the generic title from prepareData stays.
     */
    public static final int TYPE_EDIT = 0;
    public static final int TYPE_BACK_PASSWORD = 1;

    @LayoutId(layoutId = R.id.login_main_layout)
    private LinearLayout mainLayout;
    @LayoutId(layoutId = R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @LayoutId(layoutId = R.id.divider_line)
    private ImageView dividerLine;
    @LayoutId(layoutId = R.id.swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleView;

    private String phone;
    private EditPassWordFragment editFragment;
    private BackPassWordFragment backFragment;

    /**
     * Defaults to the edit form; onCreate overwrites it with the extra and falls back to TYPE_EDIT
     * when the extra is absent.
     */
    private int type = TYPE_EDIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated views are never assigned anywhere else in this class, so injection must
        // come before any step below that uses them.
        ViewInjector.injectActivity(this, this);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        type = intent.getIntExtra("type", TYPE_EDIT);

        prepareData();
        // Runs after prepareData, so the chosen form's title and back-button text replace the
        // generic title set there.
        showFragmentByType();
        updateThemeUI();
        // Pull-to-refresh stays off by default; setLoading turns the layout on only while its
        // spinner is shown.
        swipeRefresh.setEnabled(false);
    }

    private void showFragmentByType() {
        if (type == TYPE_EDIT) {
            showEditFragment();
        } else if (type == TYPE_BACK_PASSWORD) {
            showBackFragment();
        }
    }

    @Override
    public void prepareData() {
        titleView.setText(getString(R.string.personal_information));
        backButton.setOnClickListener(new PassWordCloseListener(this));
        swipeRefresh.setColorScheme(R.color.loading_color_1, R.color.loading_color_2,
            R.color.loading_color_3, R.color.loading_color_4);
    }

    /**
     * Enabling and refreshing change together: true shows the spinner, and false hides it and also
     * stops the user from pulling it back.
     */
    public void setLoading(boolean enable) {
        swipeRefresh.setEnabled(enable);
        swipeRefresh.setRefreshing(enable);
    }

    /**
     * Null until setAccount is called.
     */
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 关闭页面
     */
    public void close() {
        finish();
    }

    /**
     * Texts follow the launch type, not the form: launched with TYPE_BACK_PASSWORD, this form
     * still gets the recovery title and the cancel text.
     */
    public void showEditFragment() {
        if (type == TYPE_EDIT) {
            titleView.setText(getString(R.string.password_edit));
            backButton.setText(getString(R.string.activity_post_cancel));
        } else if (type == TYPE_BACK_PASSWORD) {
            titleView.setText(getString(R.string.back_password_title));
            backButton.setText(getString(R.string.cancel));
        }

        // Created once and then reused, so repeated calls keep the same fragment instance.
        if (editFragment == null) {
            editFragment = EditPassWordFragment.newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment that is already added is only shown. Otherwise replace removes whatever sits
        // in fragment_layout; for example, going from the back form to the edit form detaches the
        // back form, so showing the back form later replaces again.
        if (editFragment.isAdded()) {
            ft.show(editFragment);
        } else {
            ft.replace(R.id.fragment_layout, editFragment);
        }
        // commit only schedules the transaction, so the swap happens on a later main-thread pass,
        // not when this method returns.
        ft.commit();
    }

    public void showBackFragment() {
        titleView.setText(getString(R.string.back_password_title));
        backButton.setText(getString(R.string.cancel));

        if (backFragment == null) {
            backFragment = BackPassWordFragment.newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (backFragment.isAdded()) {
            ft.show(backFragment);
        } else {
            ft.replace(R.id.fragment_layout, backFragment);
        }
        ft.commit();
    }

    @Override
    public void updateThemeUI() {
        // Night mode uses the night footer and background colors with the night divider; day mode
        // uses main_color for both the bar and the background.
        if (AppPreferences.getInstance(this).isNightMode()) {
            // 标题栏
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.night_footer_bar_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.night_main_bg));
            dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));

        } else {
            // 标题栏
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            mainLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
            dividerLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
        }
    }

    /**
     * Only MODE_CHANGE is handled; it reapplies the theme so that an open screen follows a day or
     * night switch.
     */
    @Override
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            case MODE_CHANGE:
                updateThemeUI();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the launch intent with the type and phone extras. The type should be TYPE_EDIT or
     * TYPE_BACK_PASSWORD; a null phone makes getPhone return null until setPhone is called.
     */
    public static Intent newIntent(Context context, String phone, int type) {
        Intent intent = new Intent(context, PassWordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        return intent;
    }
}
