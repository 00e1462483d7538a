/*
 * Shows the change-password form and sends the request. onCreateView inflates the layout, lets
 * ViewInjector fill the LayoutId fields, and wires the finish button to
 * PasswordSubmitClickListener, which validates the three fields and calls changePassword.
 * changePassword encrypts both passwords, has RequestManager sign the parameters with the current
 * user's id, token and nickname, and queues a CHANGE_PASSWORD request with this fragment as
 * callback. The reply reaches updateViewForSuccess, which toasts and finishes the activity, or
 * updateViewForFailed, which toasts the server's reason.
 */
package com.tortatix.dospy.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.UiUtils;
import com.tortatix.dospy.util.ViewInjector;

import java.util.HashMap;

public class FragmentModifyPassword extends FragmentBase {

    /**
     * Package-private so PasswordSubmitClickListener can read the typed text.
     */
    @LayoutId(layoutId = R.id.modify_password_old_edittext)
    EditText oldPasswordEdit;

    @LayoutId(layoutId = R.id.modify_password_new_edittext)
    EditText newPasswordEdit;

    @LayoutId(layoutId = R.id.modify_password_confirm_edittext)
    EditText confirmPasswordEdit;

    @LayoutId(layoutId = R.id.modify_password_finish_button)
    private Button finishButton;

    @Override
    protected void initTitleView() {
        final boolean mHasTitleBar = false;
        useCoreTitleViewBack(getResources().getString(R.string.edit_password), mHasTitleBar, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_modify_password, container, false);
        // Must run before setupViews, which dereferences finishButton and oldPasswordEdit.
        ViewInjector.injectView(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onPause() {
        UiUtils.hideKeyboard(mActivity);
        super.onPause();
    }

    private void setupViews() {
        finishButton.setOnClickListener(new PasswordSubmitClickListener(this));

        // Opens the soft keyboard on the old-password field so typing can start at once; onPause
        // and changePassword hide it again.
        UiUtils.showKeyboard(mActivity, oldPasswordEdit);
    }

    void changePassword(String oldPassword, String newPassword) {
        UiUtils.hideKeyboard(mActivity);

        HashMap<String, String> map = new HashMap<String, String>();
        // The cipher key is the last 16 characters of the key string
        int splitPoint = "ENCRYPTION_KEY_PLACEHOLDER_VALUE".length() - 16;
        // substring needs the literal to hold at least 16 characters; a shorter one makes
        // splitPoint negative, and substring then throws StringIndexOutOfBoundsException.
        String key = "ENCRYPTION_KEY_PLACEHOLDER_VALUE".substring(splitPoint);
        // Both passwords are encrypted with the same key and then passed through
        // CryptoUtils.encode, so only the encoded ciphertext goes into the request map.
        String oldEncryptPassword = CryptoUtils.encode(CryptoUtils.encrypt(oldPassword, key));
        String newEncryptPassword = CryptoUtils.encode(CryptoUtils.encrypt(newPassword, key));
        String uid = DospyApplication.getInstance().getUser().getUserId();
        String token = DospyApplication.getInstance().getUser().getToken();
        String curUname = DospyApplication.getInstance().getUser().getNickname();
        RequestManager.getInstance(mActivity).signChangePasswordParams(map, uid,
                token, oldEncryptPassword, newEncryptPassword, curUname);
        addRequest(Parsing.CHANGE_PASSWORD, map, new PasswordDataTypeToken(this), this, true, 1);
    }

    @Override
    protected void updateViewForSuccess(Parsing parseType, Object mResult, String rawResult) {
        // Only CHANGE_PASSWORD is handled; any other parse type reaching here is ignored.
        switch (parseType) {
            case CHANGE_PASSWORD:
                ToastManager.getInstance(mActivity).show(getString(R.string.modify_password_success));
                // Closing the hosting activity returns the user to the screen that opened it.
                mActivity.finish();
                break;
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parseType, String reason) {
        showFailure(parseType, reason);
    }

    private void showFailure(Parsing parseType, String reason) {
        switch (parseType) {
            case CHANGE_PASSWORD:
                ToastManager.getInstance(mActivity).show(reason);
                break;
        }
    }
}
