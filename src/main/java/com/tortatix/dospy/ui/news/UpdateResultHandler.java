/*
 * Turns update results posted to the list fragment's mUpgradeHandler into UI on the looper the
 * handler was created on. what 0 shows an update dialog built from mUpdateInfo, what 1 and what 2
 * show the upgrade-failed toast, and what 3 starts a new UpdateCheckThread.
 */
package com.tortatix.dospy.ui.news;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class UpdateResultHandler extends Handler {
    final FragmentCoreNewsList fragment;

    UpdateResultHandler(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // A forceUpdate of "0" gets a non-cancelable alert whose button starts the download
            // task; any other value gets a cancelable confirm dialog.
            case 0:
                //是否提示框显示
                if (fragment.mUpdateInfo.getForceUpdate().equals("0")) {
                    fragment.setAlertDialogCancelable(false);
                    fragment.showAlertDialog(fragment.mUpdateInfo.getDescription(), new UpdateCancelClickListener(this));
                } else {
                    fragment.setAlertDialogCancelable(true);
                    fragment.showConfirmDialog(fragment.mUpdateInfo.getDescription(), new UpdateConfirmClickListener(this));
                }
                break;
            // UpdateCheckThread posts 1 when it throws and UpdateLaunchThread posts 2; both show
            // the same message.
            case 1:
                ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.upgrade_fail));
                break;
            case 2:
                ToastManager.getInstance(fragment.mActivity).show(fragment.getString(R.string.upgrade_fail));
                break;
            // Starts the check on a separate thread instead of running it on this handler's
            // thread.
            case 3:
                fragment.new UpdateCheckThread().start();
                break;
            default:
                break;
        }
    }
}
