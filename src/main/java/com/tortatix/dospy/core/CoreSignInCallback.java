/*
 * Handles the sign-in result for ActivityDospyCore. A zero code shows a success toast and swaps
 * the unsigned button for the signed one. Both success and failure close the sign dialog, and a
 * failure also toasts the error text.
 */
package com.tortatix.dospy.core;

import android.view.View;

import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.util.ToastManager;

class CoreSignInCallback implements ResultCallback {
    final ActivityDospyCore activity;

    CoreSignInCallback(ActivityDospyCore activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T t, String data) {
        final CommonDataBean<Object> result = (CommonDataBean<Object>) t;
        final int code = result.getCode();

        if (code == 0) {
            ToastManager.getInstance(activity).show("签到成功");

            activity.signedButton.setVisibility(View.VISIBLE);
            activity.unSignButton.setVisibility(View.GONE);
        }
        // This also runs for a non-zero code, so the dialog closes with no message shown in that
        // case.
        activity.dismissSignDialog();
    }

    @Override
    public void onFailed(Parsing parsing, String error) {
        activity.dismissSignDialog();

        ToastManager.getInstance(activity).show(error);
    }
}
