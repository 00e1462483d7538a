/*
 * Drives sign-in as a chain of requests whose replies all arrive in onRequestSuccess, keyed by
 * Parsing. login checks the two fields, encrypts and signs the password and sends LOGIN. That
 * reply is saved, USER_INFO is then fetched for the same uid, and the profile replaces the stored
 * user while keeping the login token. A forum favourites batch is followed by a thread batch when
 * local thread favourites exist, and the activity finishes at the end. A successful register
 * result also saves the user here, and back posts LOGIN_CANCEL.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.BaseActivity;
import com.tortatix.dospy.activity.user.password.PassWordActivity;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 登录: LOGIN 后取 USER_INFO; 本地有收藏时询问是同步到账号还是清空
 */
@LayoutId(layoutId = R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the register screen; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_REGISTER = 1;

    @LayoutId(layoutId = R.id.go_back_btn)
    private TextView backButton;
    @LayoutId(layoutId = R.id.et_username)
    private EditText userNameEdit;
    @LayoutId(layoutId = R.id.et_password)
    private EditText passwordEdit;
    @LayoutId(layoutId = R.id.login_button)
    private Button loginButton;
    @LayoutId(layoutId = R.id.tv_fast_register)
    private TextView registerText;
    @LayoutId(layoutId = R.id.tv_forget_password)
    private TextView forgetPasswordText;

    /**
     * Local favourites store, read to decide on the sync dialog and to collect ids for the batch
     * requests.
     */
    DBInstance dbInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected before the listeners below are set, since the annotated fields have
        // no other assignment.
        ViewInjector.injectActivity(this, this);
        dbInstance = DBInstance.getInstance(this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            login();
        } else if (v == registerText) {
            startActivityForResult(RegisterActivity.newIntent(this, RegisterActivity.START_REGISTER), REQUEST_REGISTER);
        } else if (v == forgetPasswordText) {
            startActivity(PassWordActivity.newIntent(this, null, PassWordActivity.TYPE_BACK_PASSWORD));
        } else {
            // Of the four views given this listener, only the back button is left, so it goes
            // through onBackPressed and cancelling also posts LOGIN_CANCEL.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before the activity finishes so subscribers learn the login was abandoned.
        EventBus.getDefault().post(new ActionEvent<>(ActionType.LOGIN_CANCEL));
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后已登录
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            // RegisterActivity.closePage returns RESULT_OK with no data, so the user is read from
            // UserStore and saved as the login user.
            FragmentCoreLogin.saveLoginUser(this, UserStore.getInstance(this).getUser());
            finish();
        }
    }

    private void login() {
        String userName = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Both checks stop before any request; only one toast shows, for the first missing field.
        if (StringUtils.isEmpty(userName)) {
            ToastManager.getInstance(this).show(getString(R.string.login_no_user_name));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastManager.getInstance(this).show(getString(R.string.login_no_password));
            return;
        }
        // Only the last 16 characters are used as the key; a string shorter than 16 would make
        // substring throw.
        String key = "REPLACE_WITH_ENCRYPTION_KEY";
        key = key.substring(key.length() - 16);
        // The password is sent only as this encoded ciphertext, and the same ciphertext is signed
        // below.
        String passwordCipher = CryptoUtils.encode(CryptoUtils.encrypt(password, key));
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", passwordCipher);
        params.put("login_type", "1");
        // The signed values follow the order in which the parameters were put, with login_type "1"
        // last.
        RequestManager.getInstance(this).signParams(params, userName, passwordCipher, "1");
        showLoading();
        sendRequest(Parsing.LOGIN, params, new LoginAuthTypeToken(this), this);
    }

    /** 把本地收藏的版块同步到账号 */
    void syncForumFavorites() {
        Map<String, String> params = new HashMap<String, String>();
        String fids = dbInstance.getAllFavoriteForumsId();
        params.put("fids", fids);
        RequestManager.getInstance(this).signParams(params, fids);
        showLoading();
        sendRequest(Parsing.FORUM_FAV_ADD_BATCH, params, new LoginCommonTypeToken(this), this);
    }

    /** 把本地收藏的话题同步到账号 */
    void syncThreadFavorites() {
        Map<String, String> params = new HashMap<String, String>();
        String tids = dbInstance.getAllFavoriteSubjectId();
        params.put("tids", tids);
        RequestManager.getInstance(this).signParams(params, tids);
        showLoading();
        sendRequest(Parsing.THREAD_FAV_ADD_BATCH, params, new LoginResultTypeToken(this), this);
    }

    @Override
    protected void onRequestSuccess(Parsing parsing, Object resultData, String attach) {
        // Loading is hidden on every reply, even when a follow-up request is sent at once.
        hideLoading();
        switch (parsing) {
            case LOGIN: {
                FragmentCoreLogin.saveLoginUser(this, (User) resultData);
                Map<String, String> params = new HashMap<String, String>();
                // The uid is read back from UserStore, so this relies on saveLoginUser having
                // stored the user just above.
                params.put("user_id", UserStore.getInstance(this).getUser().getUid());
                RequestManager.getInstance(this).signParams(params);
                sendRequest(Parsing.USER_INFO, params, new LoginUserInfoTypeToken(this), this);
            }
            break;
            case USER_INFO: {
                User user = (User) resultData;
                // The fresh profile replaces the stored user, so the token from the login reply is
                // copied onto it first or it would be lost.
                user.setToken(UserStore.getInstance(this).getUser().getToken());
                UserStore.getInstance(this).setUser(user);
                EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_UI));
                ToastManager.getInstance(this).show(getString(R.string.login_successfully));
                // When any local forum or thread favourite exists, the activity stays open and the
                // dialog's listeners handle sync or clear.
                if (dbInstance.isFavoritedForums() || dbInstance.isFavoritedSubjects()) {
                    new CustomDialog.Builder(this).setTitle(R.string.syn_favorite)
                            .setMessage(getString(R.string.syn_favorite_msg))
                            .setPositiveButton(R.string.ensure, new FavoritesDialogListener(this))
                            .setNegativeButton(R.string.clear, new ClearFavoritesDialogListener(this))
                            .create().show();
                } else {
                    finish();
                }
            }
            break;
            case FORUM_FAV_ADD_BATCH:
                // Forum ids go first; when thread favourites also exist the chain goes on to
                // THREAD_FAV_ADD_BATCH before finishing.
                if (dbInstance.isFavoritedSubjects()) {
                    syncThreadFavorites();
                } else {
                    ToastManager.getInstance(this).show(getString(R.string.syn_favorite_complete));
                    finish();
                }
                break;
            case THREAD_FAV_ADD_BATCH:
                ToastManager.getInstance(this).show(getString(R.string.syn_favorite_complete));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFailed(Parsing parsing, String message) {
        // The activity stays open on any failure, including a failed sync, and the server message
        // is shown as it came.
        hideLoading();
        ToastManager.getInstance(this).show(message);
    }
}
