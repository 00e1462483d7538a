/*
 * Shows the registration form for the phone number stored in RegisterActivity and runs
 * registration as a chain of requests. A successful REGIST starts LOGIN with the new credentials,
 * and a successful LOGIN starts USER_INFO. After USER_INFO the user is stored, UPDATE_UI and
 * FINISH_FOINT events are posted and the page closes. A verify-code countdown starts when the view
 * is created, stops on pause and restarts from 20 on resume. The countdown state is shared with
 * RegisterCountdownHandler through countdownSeconds and countdownHandler. register and
 * requestVerifyCode turn the activity's refresh flag on, and every success or failure callback
 * turns it off.
 */
package com.tortatix.dospy.activity.user.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetro.util.LogUtils;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RegisterFragment extends BaseFragment {
    private static final String logTag = "CountryFragment";

    /**
     * Package-private so RegisterSubmitListener can read and check the four form fields.
     */
    EditText verifyCodeEdit;
    EditText nickNameEdit;
    EditText passwordEdit;
    EditText rePasswordEdit;

    private TextView protocolText;
    /**
     * Package-private because RegisterCountdownHandler changes this button's text and enabled
     * state on every tick.
     */
    Button getVerifyCodeButton;
    /**
     * Ticked by ProtocolLinkClickListener or by hand; RegisterSubmitListener refuses to register
     * while it is unchecked.
     */
    CheckBox protocolCheckBox;
    private TextView phoneNumberText;
    private Button registerButton;

    private ImageView divider1;
    private ImageView divider2;
    private ImageView divider3;
    private LinearLayout upLayout;

    private RegisterActivity registerActivity;
    private View rootView;
    /**
     * Seconds left before a new code can be requested. RegisterCountdownHandler counts it down and
     * puts it back to 20 at the end, and onPause also resets it to 20.
     */
    int countdownSeconds = 20;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment; only messages with what 0 are used.
     */
    Handler countdownHandler = new RegisterCountdownHandler(this);

    /**
     * Set only when onPause cancels a pending tick, so onResume restarts the countdown just in
     * that case.
     */
    private boolean countdownPaused = false;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the root element of the XML
        // are not applied.
        rootView = inflater.inflate(R.layout.register_fragment, null);

        // Cached because initViews reads the account from it, and register and requestVerifyCode
        // read the account and selected country.
        registerActivity = (RegisterActivity) getActivity();

        initViews();

        // Must run after initViews, since it sets backgrounds and colors on the views that
        // initViews looks up.
        updateThemeUI();

        countdownHandler.sendEmptyMessageDelayed(0, 1000); //0表示倒计时，20表示倒计时秒数
        // The first tick comes one second after creation, so the button is disabled now to block
        // clicks during that second.
        getVerifyCodeButton.setEnabled(false);

        return rootView;
    }

    /**
     * Looks up every view from rootView and attaches the three click listeners. The phone number
     * text shows registerActivity's account, so registerActivity must be set before this runs.
     */
    private void initViews() {
        divider1 = (ImageView) rootView.findViewById(R.id.divider1);
        divider2 = (ImageView) rootView.findViewById(R.id.divider2);
        divider3 = (ImageView) rootView.findViewById(R.id.divider3);
        upLayout = (LinearLayout) rootView.findViewById(R.id.up_layout);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.check_box);

        phoneNumberText = (TextView) rootView.findViewById(R.id.phone_number_text);
        phoneNumberText.setText(registerActivity.getAccount());

        protocolText = (TextView) rootView.findViewById(R.id.protocol_text);

        // The agreement label is wrapped in an underline tag and parsed by Html.fromHtml, so it
        // appears underlined like a link.
        protocolText.setText(Html.fromHtml("<u>"+ getResources().getString(R.string.agreement) +"</u>"));
        protocolText.setOnClickListener(new ProtocolLinkClickListener(this));

        verifyCodeEdit = (EditText) rootView.findViewById(R.id.verify_et);
        passwordEdit = (EditText) rootView.findViewById(R.id.password_et);
        rePasswordEdit = (EditText) rootView.findViewById(R.id.re_password_et);
        nickNameEdit = (EditText) rootView.findViewById(R.id.nick_name_et);

        getVerifyCodeButton = (Button) rootView.findViewById(R.id.get_verify_code);
        getVerifyCodeButton.setOnClickListener(new VerifyCodeClickListener(this));

        registerButton = (Button) rootView.findViewById(R.id.register_bt);
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Drops a pending tick so the handler does not change this fragment's views after it is
        // destroyed.
        if (countdownHandler.hasMessages(0)) {
            countdownHandler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only a running countdown is cancelled. The button keeps the disabled state and text left
        // by the last tick until the first tick after resume.
        if (countdownHandler.hasMessages(0)) {
            countdownSeconds = 20;
            countdownHandler.removeMessages(0);
            countdownPaused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A countdown stopped in onPause starts again from the full 20 seconds.
        if (countdownPaused) {
            countdownPaused = false;
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Sends REGIST with the nickname, stored phone number, verify code and encrypted password.
     * RegisterSubmitListener has already made sure the fields are filled and both passwords match,
     * so one cipher text fills both password and repassword.
     */
    public void register() {
        ((RegisterActivity)getActivity()).setRefreshEnabled(true);
        Map<String , String> params = new HashMap<String, String>();
        params.put("nick_name", nickNameEdit.getText().toString());
        params.put("phone_num", registerActivity.getAccount());
        params.put("veri_code", verifyCodeEdit.getText().toString());

        String key = "REPLACE_WITH_ENCRYPTION_KEY";
        // substring keeps the last 16 characters; for a 20-character string it keeps indexes 4 to
        // 19, and a string shorter than 16 would throw StringIndexOutOfBoundsException.
        key = key.substring(key.length() - 16);
        // The result of encrypt passes through CryptoUtils.encode to give the string that is sent.
        String cipherText = CryptoUtils.encode(CryptoUtils.encrypt(passwordEdit.getText().toString(), key));

        params.put("password", cipherText);
        params.put("repassword", cipherText);

        // The values array follows the order in which the parameters were put: nick_name,
        // phone_num, veri_code, password, repassword.
        RequestManager.getInstance(getActivity()).signParams(params, new String[]{nickNameEdit.getText().toString(), registerActivity.getAccount(),
                verifyCodeEdit.getText().toString(), cipherText, cipherText});

        // The response arrives in onRequestSuccess under REGIST or in onRequestFailed.
        sendRequest(Parsing.REGIST, params, new RegisterResultTypeToken(this), this);
    }

    /**
     * Called from the REGIST success branch. It encrypts the password with the same 16-character
     * key as register and logs in with login_type 1, passing userName, the cipher text and "1" to
     * signParams in that order.
     */
    public void login(final String userName, final String password) {
        // 加密
        String key = "REPLACE_WITH_ENCRYPTION_KEY";
        key = key.substring(key.length() - 16);

        final String passwordCipher = CryptoUtils.encode(CryptoUtils.encrypt(password, key));

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", passwordCipher);
        params.put("login_type", "1");

        RequestManager.getInstance(getActivity()).signParams(params, new String[]{userName, passwordCipher, "1"});

        // onRequestSuccess casts the LOGIN result to User, so this token must describe a User
        // payload.
        sendRequest(Parsing.LOGIN, params, new UserDataTypeToken(this), this);
    }

    /**
     * Asks for a new code for the account and country stored in RegisterActivity. Nothing from the
     * form is sent, and signParams gets an empty values array.
     */
    public void requestVerifyCode() {
        ((RegisterActivity)getActivity()).setRefreshEnabled(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("category", registerActivity.getSelectedCountry());
        params.put("phone_num", registerActivity.getAccount());
        RequestManager.getInstance(getActivity()).signParams(params, new String[0]);
        sendRequest(Parsing.VERIFY_CODE, params, new CommonDataTypeToken(this), this);
    }

    /**
     * Turns refresh off and then advances by parsing type. Each success starts the next request,
     * so these callbacks keep the order REGIST, LOGIN, USER_INFO.
     */
    @Override
    protected void onRequestSuccess(Parsing parsing, Object dataBean, String message) {
        LogUtils.d(logTag, "updateViewForSuccess() [" + parsing + "]");
        ((RegisterActivity)getActivity()).setRefreshEnabled(false);

        switch (parsing) {
            case VERIFY_CODE: {
                // Removing the pending tick first leaves a single tick chain, so the count never
                // drops twice a second. countdownSeconds is not reset here, so the count goes on
                // from its current value.
                countdownHandler.removeMessages(0);
                countdownHandler.sendEmptyMessageDelayed(0, 1000); //0表示倒计时，20表示倒计时秒数
                ToastManager.getInstance(getActivity()).show(getString(R.string.verify_send_success));
            }
            break;

            case REGIST:
                ToastManager.getInstance(getActivity()).show(getString(R.string.register_success_login));
                // Uses the nickname field as the user name and the password as typed; login
                // encrypts it itself.
                login(nickNameEdit.getText().toString(), passwordEdit.getText().toString());
                break;

            case LOGIN : {
                // The cast expects the LOGIN result to be a User.
                User user = (User)dataBean;
                UserStore.getInstance(getActivity()).setUser(user);
                UserStore.getInstance(getActivity()).setLoginState(true);

                // requestUserInfo reads the uid of the user stored just above, so setUser must
                // stay before this call.
                requestUserInfo();
            }
            break;

            case USER_INFO : {
                User user = (User)dataBean;
                // The info response replaces the stored user, so the token saved at login is
                // copied onto it first to keep it.
                user.setToken(UserStore.getInstance(getActivity()).getUser().getToken());
                UserStore.getInstance(getActivity()).setUser(user);
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_UI));
                EventBus.getDefault().post(new ActionEvent<>(ActionType.FINISH_FOINT));

                ToastManager.getInstance(getActivity()).show(getString(R.string.login_successfully));
                registerActivity.closePage();
            }
            break;
        }
    }

    /**
     * Needs a stored user, since it reads getUser().getUid(); it is only called from the LOGIN
     * branch after setUser.
     */
    private void requestUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserStore.getInstance(getActivity()).getUser().getUid());
        RequestManager.getInstance(getActivity()).signParams(params, new String[0]);
        sendRequest(Parsing.USER_INFO, params, new UserInfoTypeToken(this), this);
    }

    /**
     * A failed step ends the chain here. Refresh goes off, the server message is shown and no
     * later request is sent.
     */
    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        LogUtils.d(logTag, "updateViewForFailed() [nParsingType][" + parsing + "]");
        ((RegisterActivity)getActivity()).setRefreshEnabled(false);
        ToastManager.getInstance(getActivity()).show(message);
    }

    /**
     * Switches the dividers, checkbox, verify button, form fields and layout between night and day
     * drawables and colors. It is called from onCreateView and on MODE_CHANGE, and needs initViews
     * to have run. The night branch gives registerButton the night item color; the day branch
     * makes it white.
     */
    @Override
    public void updateThemeUI() {
        if (AppPreferences.getInstance(getActivity()).isNightMode()) {
            divider1.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            divider2.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            divider3.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h_night));
            protocolCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.check_box_bg_night_selector));
            getVerifyCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_night_selector));
            getVerifyCodeButton.setTextColor(getResources().getColor(R.color.night_size_color));
            upLayout.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
            nickNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_bg_night));
            verifyCodeEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.up_bg_night));
            passwordEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_bg_night));
            rePasswordEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_bg_night));
            registerButton.setBackgroundColor(getResources().getColor(R.color.night_item_bg_color));
        } else {
            divider1.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            divider2.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            divider3.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_h));
            registerButton.setBackgroundColor(getResources().getColor(R.color.white));
            protocolCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.check_box_bg_selector));
            getVerifyCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_selector));
            getVerifyCodeButton.setTextColor(getResources().getColor(R.color.size_color));
            upLayout.setBackgroundColor(getResources().getColor(R.color.white));
            nickNameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_bg));
            verifyCodeEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.up_bg));
            passwordEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.middle_bg));
            rePasswordEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_bg));
        }
    }

    /**
     * Only MODE_CHANGE is handled; any other action passes through the switch with no effect.
     */
    @Override
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            case MODE_CHANGE: {
                updateThemeUI();
            }
            break;
        }
    }
}
