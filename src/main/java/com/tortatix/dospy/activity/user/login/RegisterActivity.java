/*
 * Hosts the phone sign-up and phone-binding steps in one container, swapping fragments with
 * replace and holding the values the steps hand to each other through getters and setters. The
 * swipe layout serves only as a busy spinner, and finishing through closePage reports RESULT_OK to
 * the caller.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ViewInjector;

/**
 * 手机注册与绑定手机: 先在 CountryFragment 选国家、填号码并发送验证码, 再进入 RegisterFragment(注册)
 * 或 BindPhoneFragment(绑定), 由 "startFragment" 决定(0 注册, 1 绑定)
 */
@LayoutId(layoutId = R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    /**
     * Values for the "startFragment" extra, which is read in onCreate and exposed by
     * getStartFragment.
     */
    public static final int START_REGISTER = 0;
    public static final int START_BIND_PHONE = 1;

    @LayoutId(layoutId = R.id.swipe_refresh)
    private SwipeRefreshLayout swipeRefresh;
    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton;
    @LayoutId(layoutId = R.id.top_title)
    private TextView titleView;

    private CountryFragment countryFragment;
    RegisterFragment registerFragment;
    private BindPhoneFragment bindPhoneFragment;

    private int startFragment;
    /** 手机号码 */
    private String account;
    /** 区号, 如 "+86" */
    private String verifyCode;
    /** 所选国家的名称 */
    private String cachedCode;
    /** 所选国家的简称, 如 "cn" */
    private String selectedCountry;

    public static Intent newIntent(Context context, int startFragment) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("startFragment", startFragment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.injectActivity(this, this);
        // A missing extra means START_REGISTER, and any value other than START_BIND_PHONE gets the
        // register title.
        startFragment = getIntent().getIntExtra("startFragment", START_REGISTER);
        titleView.setText(getString(startFragment == START_BIND_PHONE ? R.string.bind_phone : R.string.register_title));
        backButton.setOnClickListener(new RegisterBackClickListener(this));
        // Pull-to-refresh is off from the start; setRefreshEnabled turns the layout on only
        // together with its spinner, so it acts as a loading indicator.
        swipeRefresh.setEnabled(false);
        showCountryFragment();
    }

    public int getStartFragment() {
        return startFragment;
    }

    public void setRefreshEnabled(boolean enable) {
        swipeRefresh.setEnabled(enable);
        swipeRefresh.setRefreshing(enable);
    }

    public void showCountryFragment() {
        // Each fragment is made once and reused, so returning to the country step shows the same
        // instance.
        if (countryFragment == null) {
            countryFragment = CountryFragment.newInstance();
        }
        show(countryFragment);
    }

    public void showRegisterFragment() {
        if (registerFragment == null) {
            registerFragment = RegisterFragment.newInstance();
        }
        show(registerFragment);
    }

    public void showBindPhoneFragment() {
        if (bindPhoneFragment == null) {
            bindPhoneFragment = BindPhoneFragment.newInstance();
        }
        show(bindPhoneFragment);
    }

    private void show(Fragment fragment) {
        // replace leaves one step in R.id.fragment_layout at a time, and with no back stack the
        // system back key does not step back through fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
    }

    /** 注册或绑定完成后关闭页面 */
    public void closePage() {
        // LoginActivity reads this RESULT_OK for its register request and then takes the user from
        // UserStore.
        setResult(RESULT_OK);
        finish();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getCachedCode() {
        return cachedCode;
    }

    public void setCachedCode(String cachedCode) {
        this.cachedCode = cachedCode;
    }

    public String getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }
}
