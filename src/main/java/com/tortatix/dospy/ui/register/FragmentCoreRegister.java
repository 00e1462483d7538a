/*
 * Starts the phone registration flow as soon as the fragment is first created and waits for its
 * result. On RESULT_OK it saves the stored user as the login user. On any result it closes the
 * host activity.
 */
package com.tortatix.dospy.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.RegisterActivity;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;

/**
 * 注册入口: 打开手机注册流程(RegisterActivity), 注册并登录成功后把用户存为当前用户, 然后关闭
 */
public class FragmentCoreRegister extends FragmentBase {

    /**
     * This request code links the result in onActivityResult to the registration launch.
     */
    private static final int REQUEST_REGISTER = 1;

    @Override
    protected void initTitleView() {
        useCoreTitleViewBack(getResources().getString(R.string.register), false, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flow is launched only when there is no saved state, so recreating the fragment does
        // not open registration a second time.
        if (savedInstanceState == null) {
            startActivityForResult(RegisterActivity.newIntent(mActivity, RegisterActivity.START_REGISTER), REQUEST_REGISTER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                // The user is read from UserStore, which is expected to hold the newly registered
                // user at this point.
                FragmentCoreLogin.saveLoginUser(mActivity, UserStore.getInstance(mActivity).getUser());
            }
            // The activity closes on every result, including a cancelled registration.
            mActivity.finish();
        }
    }
}
