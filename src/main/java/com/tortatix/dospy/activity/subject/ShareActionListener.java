/*
 * ShareSDK callback for the detail activity's shares that only logs each outcome (complete, error
 * or cancel) under the SubjectDetailActivity tag, together with the reporting platform's name. It
 * changes no state and shows nothing to the user.
 */
package com.tortatix.dospy.activity.subject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import com.tortatix.dospy.util.Logger;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {

    final SubjectDetailActivity activity;

    ShareActionListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // SinaWeibo.NAME is appended after the bracketed platform name whatever platform reported,
        // so every log line ends with it.
        Logger.info("SubjectDetailActivity", "Shared! [share_name][" + platform.getName() + "]" + SinaWeibo.NAME);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.info("SubjectDetailActivity", "onError()! [share_name][" + platform.getName() + "]" + SinaWeibo.NAME);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Logger.info("SubjectDetailActivity", "onCancel()! [share_name][" + platform.getName() + "]" + SinaWeibo.NAME);
    }

}
