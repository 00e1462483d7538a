/*
 * Shows the code and account held by RegisterActivity, asks for the verification code sent to that
 * number, and submits both to bind the phone. onCreateView inflates the layout, wires both buttons
 * to listener classes, applies the day or night theme and queues message 0 on the countdown
 * handler one second later. requestVerifyCode and bindPhone send signed requests, and their
 * answers arrive in onRequestSuccess or onRequestFailed, keyed by Parsing value. A successful bind
 * posts BIND_SUCCESS and closes the page, and onDestroy drops any queued countdown message.
 */
package com.tortatix.dospy.activity.user.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends BaseFragment {

    private static final String TAG = "CountryFragment";

    private View rootView;
    private RegisterActivity registerActivity;

    private TextView phoneNumberText;

    /**
     * 验证码
     */
    EditText verifyCodeEditText;

    /**
     * 获取验证码按钮
     */
    Button getVerifyCodeButton;

    private LinearLayout upLayout;

    private Button bindButton;


    public static BindPhoneFragment newInstance() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.binding_fragment, null);
        // The cast means this fragment can only be hosted by RegisterActivity, and initViews reads
        // the account and code from it, so this assignment must come first.
        registerActivity = (RegisterActivity) getActivity();
        initViews();
        updateThemeUI();

        /**
         * 1秒后开始倒计时
         */
        handler.sendEmptyMessageDelayed(0, 1000);

        return rootView;
    }

    private void initViews() {

        upLayout = (LinearLayout) rootView.findViewById(R.id.up_layout);

        phoneNumberText = (TextView) rootView.findViewById(R.id.phone_number_text);
        // Joins RegisterActivity's code and account with a dash: for example "+86" and "12345"
        // give "+86-12345".
        phoneNumberText.setText(registerActivity.getVerifyCode() + "-" + registerActivity.getAccount());

        verifyCodeEditText = (EditText) rootView.findViewById(R.id.verify_et);

        getVerifyCodeButton = (Button) rootView.findViewById(R.id.get_verify_code);
        // Both buttons delegate to listener classes that are given this fragment. The fields left
        // package-visible (the code box, the code button, handler and countdownSeconds) can be
        // reached from such classes.
        getVerifyCodeButton.setOnClickListener(new BindPhoneVerifyClickListener(this));


        bindButton = (Button) rootView.findViewById(R.id.bind_bt);
        bindButton.setOnClickListener(new BindPhoneSubmitListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Removing message 0 keeps a queued countdown tick from reaching the handler after the
        // fragment is destroyed.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * 请求绑定手机
     */
    public void bindPhone() {
        ((RegisterActivity) getActivity()).setRefreshEnabled(true);

        // Sends phone_num from RegisterActivity's account, veri_code as typed, and category from
        // the selected country. The typed code is not checked here, so an empty box sends an empty
        // string.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("phone_num", registerActivity.getAccount());
        fields.put("veri_code", verifyCodeEditText.getText().toString());
        fields.put("category", registerActivity.getSelectedCountry());
        // signParams gets the map only after all three fields are in it. Unlike in
        // requestVerifyCode, it is also passed the account and the typed code.
        RequestManager.getInstance(getActivity()).signParams(fields, registerActivity.getAccount(), verifyCodeEditText.getText().toString());
        sendRequest(Parsing.BIND_PHONE, fields,
                new BindPhoneResultTypeToken(this),
                this);
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode() {
        ((RegisterActivity) getActivity()).setRefreshEnabled(true);

        // Only category and phone_num are sent, both taken from RegisterActivity, so the new code
        // goes to the number shown at the top.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("category", registerActivity.getSelectedCountry());
        fields.put("phone_num", registerActivity.getAccount());
        RequestManager.getInstance(getActivity()).signParams(fields);
        sendRequest(Parsing.VERIFY_CODE, fields,
                new BindPhoneVerifyTypeToken(this),
                this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object target, String Id) {
        LogUtils.d(TAG, "updateViewForSuccess() [" + parsing + "]");
        ((RegisterActivity) getActivity()).setRefreshEnabled(false);
        switch (parsing) {
            case VERIFY_CODE:
                /**
                 * 1秒后重新开始倒计时
                 */
                handler.removeMessages(0);
                // The pending message is removed first so that only one countdown chain is queued;
                // otherwise a second message would be queued beside the first.
                handler.sendEmptyMessageDelayed(0, 1000);
                ToastManager.getInstance(getActivity()).show(getString(R.string.verify_send_success));
                break;

            case BIND_PHONE:

                ToastManager.getInstance(getActivity()).show(getString(R.string.bind_success));
                // Posting BIND_SUCCESS lets other EventBus subscribers react before this page
                // closes.
                de.greenrobot.event.EventBus.getDefault().post(new ActionEvent<>(ActionType.BIND_SUCCESS));
                registerActivity.closePage();
                break;
        }
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String Id) {
        LogUtils.d(TAG, "updateViewForFailed() [nParsingType][" + parsing + "]");
        ((RegisterActivity) getActivity()).setRefreshEnabled(false);
        // On failure Id carries the text shown to the user, and the same handling applies to both
        // request types.
        ToastManager.getInstance(getActivity()).show(Id);
    }

    @Override
    public void updateThemeUI() {
        // Both branches restyle the same four views, so switching modes back and forth leaves no
        // view in the other theme.
        if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            getVerifyCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_night_selector));
            getVerifyCodeButton.setTextColor(getResources().getColor(R.color.night_size_color));
            upLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            verifyCodeEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_bg_night));
            bindButton.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
        } else {
            bindButton.setBackgroundColor(getResources().getColor(R.color.white));
            getVerifyCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_selector));
            getVerifyCodeButton.setTextColor(getResources().getColor(R.color.size_color));
            upLayout.setBackgroundColor(getResources().getColor(R.color.white));
            verifyCodeEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.complete_bg));
        }
    }

    @Override
    public void onActionEvent(ActionEvent event) {
        ActionType action = event.getAction();
        switch (action) {
            case MODE_CHANGE: {
                updateThemeUI();
            }
            break;
        }
    }


    /**
     * countdownSeconds starts at 20 and is never reset in this class. The handler is built with
     * this fragment, so it can reach the count.
     */
    int countdownSeconds = 20;//倒计时的数字
    //倒计时
    Handler handler = new BindPhoneCountdownHandler(this);

}
