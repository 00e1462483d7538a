/*
 * Runs a once-per-second countdown on the fragment's verify-code button, using the fragment's
 * countdownSeconds as shared state. Each message 0 disables the button, shows the remaining
 * seconds, decrements the count and reposts itself after 1000 ms through the fragment's
 * countdownHandler. When the count reaches zero, it re-enables the button, restores the default
 * label and resets the count to 20.
 */
package com.tortatix.dospy.activity.user.password;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;

class EditPassWordHandler extends Handler {
    final EditPassWordFragment fragment;

    EditPassWordHandler(EditPassWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                fragment.getVerifyCodeButton.setEnabled(false);
                if (fragment.countdownSeconds == 0) {
                    fragment.getVerifyCodeButton.setEnabled(true);
                    fragment.getVerifyCodeButton.setText(fragment.getString(R.string.get_verify_code));
                    fragment.countdownSeconds = 20;
                } else {
                    fragment.getVerifyCodeButton.setText(fragment.countdownSeconds + "秒后重新获取");
                    fragment.countdownSeconds--;
                    fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
            }
            default:
                break;
        }
    }
}
