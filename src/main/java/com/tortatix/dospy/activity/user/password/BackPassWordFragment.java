/*
 * Sends the typed account name as a signed VERI_ACCOUNT request. From the reply map it either
 * reports that no phone is bound, or stores the account and phone on PassWordActivity and moves on
 * to the edit step. The activity's loading flag is set while the request runs and is cleared on
 * either reply.
 */
package com.tortatix.dospy.activity.user.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第一步: 输入账号, 验证后用账号绑定的手机接收验证码重设密码(EditPassWordFragment)
 */
public class BackPassWordFragment extends BaseFragment {

    EditText accountEditText;
    private PassWordActivity passWordActivity;

    public static BackPassWordFragment newInstance() {
        return new BackPassWordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.back_password_fragment, container, false);
        // The host must be PassWordActivity or this cast throws; the reference is kept for
        // loading, state and navigation.
        passWordActivity = (PassWordActivity) getActivity();
        accountEditText = (EditText) rootView.findViewById(R.id.back_password_et);
        Button nextButton = (Button) rootView.findViewById(R.id.find_password_button);
        nextButton.setOnClickListener(new BackPassWordClickListener(this));
        return rootView;
    }

    /** 验证账号, 取得它绑定的手机 */
    public void verifyAccount() {
        passWordActivity.setLoading(true);
        Map<String, String> params = new HashMap<String, String>();
        String account = accountEditText.getText().toString();
        params.put("username", account);
        // The account is also the only value passed to signParams.
        RequestManager.getInstance(getActivity()).signParams(params, account);
        sendRequest(Parsing.VERI_ACCOUNT, params, new BackPassWordMapTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object resultData, String attach) {
        passWordActivity.setLoading(false);
        if (parsing == Parsing.VERI_ACCOUNT) {
            // The map's shape comes from BackPassWordMapTypeToken; a key missing from the reply
            // gives null from get.
            Map<String, String> account = (Map<String, String>) resultData;
            // "0" 表示没有绑定手机, 无法用短信找回
            if ("0".equals(account.get("is_binding")) || account.get("phone") == null || account.get("phone").length() == 0) {
                // For example, is_binding "1" with phone "" still lands here, since an empty phone
                // cannot receive a code.
                ToastManager.getInstance(getActivity()).show(getString(R.string.no_bind_no_password));
            } else {
                passWordActivity.setAccount(accountEditText.getText().toString());
                passWordActivity.setPhone(account.get("phone"));
                // Account and phone are set first because the edit fragment reads getPhone when it
                // builds its view.
                passWordActivity.showEditFragment();
            }
        }
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        passWordActivity.setLoading(false);
        ToastManager.getInstance(getActivity()).show(message);
    }
}
