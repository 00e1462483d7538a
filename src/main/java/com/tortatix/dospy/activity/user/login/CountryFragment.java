/*
 * Lets the user pick a country and enter a phone number before a verification code is requested.
 * onCreateView builds the views, applies the theme and asks the server for the country list. When
 * the list arrives, each dial code's leading "00" becomes "+", and a bottom popup holding a wheel
 * of countries is built; only then does the country field get a click listener. Picking a country
 * updates the fields and stores its full name in RegisterActivity, which onResume reads back.
 * After a verification-code request succeeds, or fails with one of two specific messages, control
 * passes to the register or bind-phone page according to getStartFragment.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.CountBean;
import com.tortatix.dospy.model.CountListBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.wheel.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家列表
 */
public class CountryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "CountryFragment";

    private View rootView;
    /**
     * countryName and dialCode keep their defaults, "cn" and "+86", until a country is picked, and
     * both are package-visible.
     */
    String countryName = "cn";

    /**
     * 选择国籍
     */
    TextView countryTextView;

    /**
     * 区号
     */
    private TextView countryCodeView;


    /**
     * Nothing in this class assigns this field directly. showCountryDialog relies on
     * ViewInjector.injectView, called just before setItems, to fill it from the popup's view by
     * this id.
     */
    @LayoutId(layoutId = R.id.country_list)
    private WheelView countryWheel;

    /**
     * 电话号码
     */
    EditText phoneNumberEditText;

    /**
     * 下一步
     */
    private Button nextButton;
    private LinearLayout mainLayout, upLayout;
    /**
     * 国家列表
     */
    private List<CountBean> countries;

    /**
     * 区号
     */
    String dialCode = "+86";
    /**
     * Holds the typed number as it was when a country was picked; later typing does not update it.
     */
    private String phoneNumber;

    /**
     * 国家列表
     */
    PopupWindow countryPopup;

    private ImageView dividerView;

    public static CountryFragment newInstance() {
        CountryFragment fragment = new CountryFragment();
        return fragment;
    }

    /**
     * Fetched in onCreateView before the layout is inflated, and package-visible to helpers that
     * are given this fragment.
     */
    InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        rootView = inflater.inflate(R.layout.country_fragment, null);
        // initViews must come before updateThemeUI, which restyles the views it finds. The country
        // list request goes last, and its answer arrives later in onRequestSuccess.
        initViews();
        updateThemeUI();
        requestCountryList();
        return rootView;
    }

    private void initViews() {


        dividerView = (ImageView) rootView.findViewById(R.id.divider_v);
        phoneNumberEditText = (EditText) rootView.findViewById(R.id.phone_number);

        countryTextView = (TextView) rootView.findViewById(R.id.select_country);

        upLayout = (LinearLayout) rootView.findViewById(R.id.up_layout);

        mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);

        countryCodeView = (TextView) rootView.findViewById(R.id.country_id);

        nextButton = (Button) rootView.findViewById(R.id.next_bt);
        nextButton.setOnClickListener(new CountryNextClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs each time the fragment is shown again, so the code and the country's full name held by
     * RegisterActivity (selectCountry stores the name as the cached code) replace the layout
     * defaults. A null value leaves its field unchanged.
     */
    @Override
    public void onResume() {
        /**
         * 若获取到之前选择国家的区号
         */
        if (((RegisterActivity) getActivity()).getVerifyCode() != null) {
            countryCodeView.setText(((RegisterActivity) getActivity()).getVerifyCode());
        }

        /**
         * 若获取到之前选择国家的名称
         */
        if (((RegisterActivity) getActivity()).getCachedCode() != null) {
            countryTextView.setText(((RegisterActivity) getActivity()).getCachedCode());
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求国家列表
     */
    public void requestCountryList() {
        // Sends an empty signed map and, unlike requestVerifyCode, does not turn the refresh
        // indicator on, though both result callbacks turn it off.
        HashMap<String, String> fields = new HashMap<String, String>();
        RequestManager.getInstance(getActivity()).signParams(fields);
        sendRequest(Parsing.COUNTRY_LIST, fields,
                new CountryListTypeToken(this),
                this);
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode() {
        ((RegisterActivity) getActivity()).setRefreshEnabled(true);
        // Country and number come from RegisterActivity, not from countryName or the text box
        // here, so the request carries whatever the activity holds when this is called.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("category", ((RegisterActivity) getActivity()).getSelectedCountry());
        fields.put("phone_num", ((RegisterActivity) getActivity()).getAccount());
        RequestManager.getInstance(getActivity()).signParams(fields);
        sendRequest(Parsing.VERIFY_CODE, fields,
                new CountryResultTypeToken(this),
                this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object target, String Id) {
        LogUtils.d(TAG, "updateViewForSuccess() [" + parsing + "]");
        ((RegisterActivity) getActivity()).setRefreshEnabled(false);
        switch (parsing) {

            /**
             * 国家列表
             */
            case COUNTRY_LIST:
                CountListBean countListBean = (CountListBean) target;
                countries = countListBean.getCountry_list();
                // A null or empty list takes the else branch, so neither the popup nor the country
                // field listener is set up.
                if (countries != null && countries.size() > 0 && !countries.isEmpty()) {
                    for (CountBean bean : countries) {
                        // Only a leading "00" in the code is replaced. For example,
                        // "0086" becomes "+86".
                        bean.setC_code(bean.getC_code().replaceFirst("^00", "+"));
                    }
                    // The popup is built before the country field gets its click listener. Until
                    // this branch runs, countryPopup stays null.
                    showCountryDialog();
                    countryTextView.setOnClickListener(new CountryHideKeyboardListener(this));
                } else {
                    ToastManager.getInstance(getActivity()).show("获取城市列表失败");
                }
                break;

            /**
             * 发送验证码
             */
            case VERIFY_CODE:
                // getStartFragment 1 opens the bind-phone page, and 0 or any other value opens the
                // register page; for example, 2 still lands on register.
                switch (((RegisterActivity) getActivity()).getStartFragment()) {
                    case 0: {
                        ((RegisterActivity) getActivity()).showRegisterFragment();
                    }
                    break;
                    case 1: {
                        ((RegisterActivity) getActivity()).showBindPhoneFragment();
                    }
                    break;
                    default:
                        ((RegisterActivity) getActivity()).showRegisterFragment();
                        break;
                }
                break;
        }
    }


    @Override
    protected void onRequestFailed(Parsing parsing, String Id) {
        LogUtils.d(TAG, "updateViewForFailed() [nParsingType][" + parsing + "]");
        ((RegisterActivity) getActivity()).setRefreshEnabled(false);

        ToastManager.getInstance(getActivity()).show(Id);

        switch (parsing) {
            case VERIFY_CODE: {
                // Id is the message text, so only the two send_verify_code strings still advance,
                // routed as on success. The unbraced if governs only the inner switch, and any
                // other failure stays on this page.
                if (Id.equals(getString(R.string.send_verify_code_error)) ||
                        Id.equals(getString(R.string.send_verify_code_fail)))
                    switch (((RegisterActivity) getActivity()).getStartFragment()) {
                        case 0: {
                            ((RegisterActivity) getActivity()).showRegisterFragment();
                        }
                        break;
                        case 1: {
                            ((RegisterActivity) getActivity()).showBindPhoneFragment();
                        }
                        break;
                        default:
                            ((RegisterActivity) getActivity()).showRegisterFragment();
                            break;
                    }
            }
            break;
        }

    }

    /**
     * 显示国家列表
     */
    final void showCountryPopup() {
        // countryPopup is null until the country list arrives, so this needs showCountryDialog to
        // have run first. The popup is anchored to mainLayout at the bottom with no offset.
        countryPopup.showAtLocation(mainLayout, Gravity.BOTTOM , 0, 0);
    }

    /**
     * Builds the popup on each successful list reply: it inflates the view, injects the wheel,
     * fills it and selects index 0, then styles the cancel button for the current mode. That style
     * is set only here, so a later MODE_CHANGE does not reach the button.
     */
    private void showCountryDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.country_dialog_layout, null);
        ViewInjector.injectView(this, contentView);
        countryWheel.setItems(countries);
        countryWheel.setCurrentItem(0);

        countryWheel.addClickingListener(new CountryWheelClickListener(this));

        Button dismissBtn = (Button) contentView.findViewById(R.id.cancel_btn);

        if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            dismissBtn.setBackgroundResource(R.drawable.night_country_bg);
        } else {
            dismissBtn.setBackgroundResource(R.drawable.day_country_bg);
        }

        dismissBtn.setOnClickListener(new CountryDismissListener(this));
        // Fills the screen and is focusable (the last argument), so it takes key input.
        // setOutsideTouchable(false) keeps touches outside its window from dismissing it.
        countryPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        countryPopup.setBackgroundDrawable(new BitmapDrawable());
        countryPopup.setOutsideTouchable(false);
    }

    /**
     * 选择国家
     */
    public void selectCountry(int pos) {
        // pos must be a valid index into countries. Codes were already converted, so an entry
        // whose c_code was "0086" puts "+86" in the code field and dialCode. The full name also
        // goes to RegisterActivity's cached code, which onResume shows again.
        countryTextView.setText(countries.get(pos).getFull_name());
        ((RegisterActivity) getActivity()).setCachedCode(countries.get(pos).getFull_name());
        countryCodeView.setText(countries.get(pos).getC_code());
        countryName = countries.get(pos).getC_name();
        dialCode = countries.get(pos).getC_code();
        phoneNumber = phoneNumberEditText.getText().toString();
        countryPopup.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Makes the same changes as selectCountry, for the clicked list position.
        countryTextView.setText(countries.get(position).getFull_name());
        ((RegisterActivity) getActivity()).setCachedCode(countries.get(position).getFull_name());
        countryCodeView.setText(countries.get(position).getC_code());
        countryName = countries.get(position).getC_name();
        dialCode = countries.get(position).getC_code();
        phoneNumber = phoneNumberEditText.getText().toString();
        countryPopup.dismiss();
    }

    @Override
    public void updateThemeUI() {
        // Must run after initViews. It is called from onCreateView and again on MODE_CHANGE, and
        // each branch restyles the same six views.
        if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            upLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            nextButton.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            countryTextView.setBackgroundResource(R.drawable.complete_bg_night);
            countryCodeView.setBackgroundResource(R.drawable.left_bg_night);
            phoneNumberEditText.setBackgroundResource(R.drawable.right_bg_night);
            dividerView.setBackgroundResource(R.drawable.divider_h_night);
        } else {
            upLayout.setBackgroundColor(getResources().getColor(R.color.white));
            countryTextView.setBackgroundResource(R.drawable.complete_bg);
            countryCodeView.setBackgroundResource(R.drawable.left_bg);
            phoneNumberEditText.setBackgroundResource(R.drawable.right_bg);
            nextButton.setBackgroundColor(getResources().getColor(R.color.white));
            dividerView.setBackgroundResource(R.drawable.divider_v);
        }
    }


    @Override
    public void onActionEvent(ActionEvent event) {
        ActionType action = event.getAction();
        // Any action other than MODE_CHANGE is ignored.
        switch (action) {
            case MODE_CHANGE: {
                updateThemeUI();
            }
            break;
        }
    }


}
