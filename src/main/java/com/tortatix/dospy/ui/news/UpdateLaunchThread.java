/*
 * Opens the update URL held in the fragment's mUpdateInfo with an ACTION_VIEW intent, running on
 * its own thread.
 */
package com.tortatix.dospy.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

class UpdateLaunchThread extends Thread {
    final FragmentCoreNewsList fragment;

    UpdateLaunchThread(FragmentCoreNewsList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            // 获取路径
            Uri uri = Uri.parse(fragment.mUpdateInfo.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(intent);
            // When forceUpdate is "0", the hosting activity is finished after the URL is launched.
            if (fragment.mUpdateInfo.getForceUpdate().equals("0")) {
                fragment.getActivity().finish();
            }
        } catch (Exception e)
        {
            // Any exception, including a null update info or URL, posts what=2 to mUpgradeHandler,
            // which shows the upgrade-failed toast.
            Message message = new Message();
            message.what = 2;
            fragment.mUpgradeHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
