/*
 * Runs a self-reposting countdown on the fragment's verify-code button. It reads and changes the
 * fragment's countdownSeconds and reschedules itself through fragment.handler, one message of what
 * 0 per second.
 */
package com.tortatix.dospy.activity.user.login;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;

class BindPhoneCountdownHandler extends Handler {
    final BindPhoneFragment fragment;

    BindPhoneCountdownHandler(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: //倒数计时
                fragment.getVerifyCodeButton.setEnabled(false);
                // From 20 the ticks show 20 down to 1. The 21st message, about 20 seconds after
                // the first, finds 0, re-enables the button and resets the count for the next
                // request.
                if (fragment.countdownSeconds == 0) {
                    fragment.getVerifyCodeButton.setEnabled(true);
                    fragment.getVerifyCodeButton.setText(fragment.getString(R.string.get_verify_code));
                    fragment.countdownSeconds = 20;
                } else {
                    fragment.getVerifyCodeButton.setText(fragment.countdownSeconds + "秒后重新获取");
                    fragment.countdownSeconds--;
                    fragment.handler.sendEmptyMessageDelayed(0, 1000);
                }
                break;
        }
    }
}
