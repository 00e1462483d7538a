/*
 * Applies update-check results on the looper thread the handler is bound to, reading the
 * fragment's updateInfo for the dialog text.
 */
package com.tortatix.dospy.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class UpdateHandler extends Handler {

    final FragmentCoreSettings settings;

    UpdateHandler(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The codes match FragmentCoreSettings' constants. 0 shows the description with a confirm
        // action, 1 and 2 show the same failure toast, and 3 starts a fresh UpdateCheckThread. Any
        // other code is ignored.
        switch (msg.what) {
            case 0 : // 服务端有新版本
                settings.showAlertDialog(settings.updateInfo.getDescription(), new UpdateConfirmListener(this));
                break;
            case 1 : // 检测更新失败
                ToastManager.getInstance(settings.mActivity).show(settings.getString(R.string.upgrade_fail));
                break;
            case 2 : // 升级失败
                ToastManager.getInstance(settings.mActivity).show(settings.getString(R.string.upgrade_fail));
                break;
            case 3 :
                settings.new UpdateCheckThread().start();
                break;
        }

    }

}
