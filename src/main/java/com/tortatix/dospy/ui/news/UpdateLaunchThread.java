package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

class UpdateLaunchThread extends Thread {
    final FragmentCoreNewsList list;

    UpdateLaunchThread(FragmentCoreNewsList list) {
        this.list = list;
    }

    @Override
    public void run()
    {
        try
        {
            // 获取路径
            Uri uri = Uri.parse(list.mUpdateInfo.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            list.startActivity(intent);
            if (list.mUpdateInfo.getForceUpdate().equals("0")) {
                list.getActivity().finish();
            }
        } catch (Exception e)
        {
            Message message = new Message();
            message.what = 2;
            list.mUpgradeHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
