/*
 * Reads the user name and password, checks that neither is empty, and sends a login request with
 * the password encrypted and encoded. On success, saveLoginUser stores the returned User in
 * UserStore, the database, the "uid" preference and the application, and the page closes. On
 * failure the error text is shown as a toast. Destroying the page clears the application's
 * logged-in flag and, if no user was stored, posts LOGIN_CANCEL on the event bus.
 */
package com.tortatix.dospy.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.password.PassWordActivity;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.DospyUser;
import com.tortatix.dospy.model.User;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.CryptoUtils;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 登录页: 用户名和密码登录, 可转到找回密码
 */
public class FragmentCoreLogin extends FragmentBase implements View.OnClickListener {

    @LayoutId(layoutId = R.id.et_username)
    EditText userNameEdit;
    @LayoutId(layoutId = R.id.et_password)
    EditText passwordEdit;
    @LayoutId(layoutId = R.id.login_button)
    private Button loginButton;
    @LayoutId(layoutId = R.id.tv_forget_password)
    private TextView forgetPasswordText;

    @Override
    protected void initTitleView() {
        useCoreTitleViewBack(getResources().getString(R.string.login_login), false, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the LayoutId-annotated fields from root. It must run before the listeners are set,
        // or those fields are still null.
        ViewInjector.injectView(this, root);
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password view is compared here; any other click, meaning the login
        // button, goes on to validation.
        if (v == forgetPasswordText) {
            startActivity(PassWordActivity.newIntent(mActivity, null, PassWordActivity.TYPE_BACK_PASSWORD));
        } else if (StringUtils.isEmpty(userNameEdit.getText().toString())) {
            ToastManager.getInstance(mActivity).show(getString(R.string.login_no_user_name));
        } else if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastManager.getInstance(mActivity).show(getString(R.string.login_no_password));
        } else {
            login(userNameEdit.getText().toString(), passwordEdit.getText().toString());
        }
    }

    private void login(String userName, String password) {
        // The cipher key is the last 16 characters of the key string
        String key = "ENCRYPTION_KEY_PLACEHOLDER_VALUE";
        // length() - 16 must not be negative, so the key string needs at least 16 characters or
        // substring throws.
        key = key.substring(key.length() - 16);
        // The same cipher text goes into params and into signParams, so the two stay consistent.
        String passwordCipher = CryptoUtils.encode(CryptoUtils.encrypt(password, key));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("password", passwordCipher);
        params.put("login_type", "1");
        // Given the map plus the same three values just put into it. Changing one of those values
        // means changing both places.
        RequestManager.getInstance(mActivity).signParams(params, userName, passwordCipher, "1");
        addRequest(Parsing.LOGIN, params, new LoginUserDataToken(), this);
    }

    @Override
    protected void updateViewForSuccess(Parsing parse, Object o, String parames) {
        super.updateViewForSuccess(parse, o, parames);
        if (parse == Parsing.LOGIN) {
            // The cast assumes the LOGIN result is a User, which the token passed in login is
            // expected to produce.
            saveLoginUser(mActivity, (User) o);
            ToastManager.getInstance(mActivity).show(getString(R.string.login_successfully));
            // The activity is finished only after the user is saved, so any screen shown next
            // already sees the login.
            mActivity.finish();
        }
    }

    @Override
    protected void updateViewForFailed(Parsing parse, String error) {
        super.updateViewForFailed(parse, error);
        ToastManager.getInstance(mActivity).show(error);
    }

    /** 登录页关闭后才能再次打开; 未登录就离开时通知等待登录的页面 */
    @Override
    public void onDestroy() {
        mDospyApplication.setLoggedIn(false);
        // saveLoginUser sets the application's user on success, so a null here means the page is
        // closing without a completed login.
        if (mDospyApplication.getUser() == null) {
            EventBus.getDefault().post(new ActionEvent<>(ActionType.LOGIN_CANCEL));
        }
        super.onDestroy();
    }

    /**
     * 登录成功后保存用户: 旧页面读 UserStore, 新页面读 DospyApplication、数据库和 "uid" 偏好
     */
    public static void saveLoginUser(Context context, User user) {
        UserStore.getInstance(context).setUser(user);
        UserStore.getInstance(context).setLoginState(true);
        // An existing row is reused, so any stored fields this method does not set keep their
        // values.
        DospyUser dospyUser = DBInstance.getInstance(context).getDospyUser(user.getUid());
        if (dospyUser == null) {
            dospyUser = new DospyUser();
            dospyUser.setUserId(user.getUid());
        }
        dospyUser.setNickname(user.getUserName());
        dospyUser.setEmail(user.getEmail());
        dospyUser.setAvatar(user.getAvatar());
        dospyUser.setToken(user.getToken());
        DBInstance.getInstance(context).addDospyUser(dospyUser);
        PreferenceHelper.getInstance(context).putString("uid", user.getUid());
        // The application user is set last, after the database and preference writes.
        DospyApplication.getInstance().setUser(dospyUser);
    }
}
