/*
 * Runs the code-and-reset step of password recovery against state held by PassWordActivity.
 * requestVerifyCode asks for a code for the stored phone and, on success, queues message 0 on
 * countdownHandler one second later. resetPassword encrypts the new password and submits it with
 * the code. For TYPE_EDIT the delayed message is queued as soon as the view is built, and a
 * successful reset closes the activity.
 */
package com.tortatix.dospy.activity.user.password;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseFragment;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用手机验证码重设密码: 发送验证码(VERIFY_CODE), 填写验证码和两次新密码后提交(RESET_PASSWORD)
 */
public class EditPassWordFragment extends BaseFragment {

    EditText verifyCodeEditText;
    EditText passwordEditText;
    EditText rePasswordEditText;
    Button getVerifyCodeButton;

    /** 重新获取验证码的倒计时秒数 */
    int countdownSeconds = 20;
    /**
     * This fragment posts only empty message 0 to the handler, always with a one second delay.
     */
    Handler countdownHandler = new EditPassWordHandler(this);

    private PassWordActivity passWordActivity;

    public static EditPassWordFragment newInstance() {
        return new EditPassWordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_password_fragment, container, false);
        passWordActivity = (PassWordActivity) getActivity();
        ((TextView) rootView.findViewById(R.id.phone_number_text)).setText(passWordActivity.getPhone());
        verifyCodeEditText = (EditText) rootView.findViewById(R.id.verify_et);
        passwordEditText = (EditText) rootView.findViewById(R.id.password_et);
        rePasswordEditText = (EditText) rootView.findViewById(R.id.re_password_et);
        getVerifyCodeButton = (Button) rootView.findViewById(R.id.get_verify_code);
        getVerifyCodeButton.setOnClickListener(new EditPassWordClickListener(this));
        rootView.findViewById(R.id.edit_password_bt).setOnClickListener(new EditPassWordSubmitListener(this));
        // 修改密码时验证码已由个人信息页发出
        if (passWordActivity.getType() == PassWordActivity.TYPE_EDIT) {
            // Queues the same delayed message 0 that a successful VERIFY_CODE reply would.
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dropping the queued message 0 keeps the handler from firing after the fragment is gone.
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    public void requestVerifyCode() {
        passWordActivity.setLoading(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_num", passWordActivity.getPhone());
        // Unlike the reset call, no values are passed for signing here, only the parameter map.
        RequestManager.getInstance(getActivity()).signParams(params);
        sendRequest(Parsing.VERIFY_CODE, params, new EditPassWordDataTypeToken(this), this);
    }

    /** EditPassWordSubmitListener 已检查各项已填且两次密码一致 */
    public void resetPassword() {
        passWordActivity.setLoading(true);
        String key = "REPLACE_WITH_ENCRYPTION_KEY";
        // Only the last 16 characters of the key string are used; a shorter string would throw
        // here.
        key = key.substring(key.length() - 16);
        String cipherText = CryptoUtils.encode(CryptoUtils.encrypt(passwordEditText.getText().toString(), key));
        String code = verifyCodeEditText.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_num", passWordActivity.getPhone());
        params.put("veri_code", code);
        params.put("password", cipherText);
        // Both fields carry one ciphertext, encrypted once from the first password box.
        params.put("repassword", cipherText);
        // Signed values follow the order in which the parameters were put: phone, code, then the
        // ciphertext twice.
        RequestManager.getInstance(getActivity()).signParams(params, passWordActivity.getPhone(), code, cipherText, cipherText);
        sendRequest(Parsing.RESET_PASSWORD, params, new EditPassWordResultTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object resultData, String attach) {
        passWordActivity.setLoading(false);
        switch (parsing) {
            case VERIFY_CODE:
                // Clearing any queued message 0 first leaves at most one pending from here, even
                // if an earlier one is still queued.
                countdownHandler.removeMessages(0);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                ToastManager.getInstance(getActivity()).show(getString(R.string.verify_send_success));
                break;
            case RESET_PASSWORD:
                ToastManager.getInstance(getActivity()).show(getString(R.string.reset_password_success));
                passWordActivity.close();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        // A failure of either request only clears loading and shows the server message; no
        // countdown is queued.
        passWordActivity.setLoading(false);
        ToastManager.getInstance(getActivity()).show(message);
    }
}
