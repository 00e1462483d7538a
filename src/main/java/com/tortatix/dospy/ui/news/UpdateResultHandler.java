package com.tortatix.dospy.ui.news;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.ToastManager;

class UpdateResultHandler extends Handler {
    final FragmentCoreNewsList list;

    UpdateResultHandler(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                //是否提示框显示
                if (list.mUpdateInfo.getForceUpdate().equals("0")) {
                    list.setAlertDialogCancelable(false);
                    list.showAlertDialog(list.mUpdateInfo.getDescription(), new UpdateCancelClickListener(this));
                } else {
                    list.setAlertDialogCancelable(true);
                    list.showConfirmDialog(list.mUpdateInfo.getDescription(), new UpdateConfirmClickListener(this));
                }
                break;
            case 1:
                ToastManager.getInstance(list.mActivity).show(list.getString(R.string.upgrade_fail));
                break;
            case 2:
                ToastManager.getInstance(list.mActivity).show(list.getString(R.string.upgrade_fail));
                break;
            case 3:
                list.new UpdateCheckThread().start();
                break;
            default:
                break;
        }
    }
}
