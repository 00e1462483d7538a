/*
 * ShareCustomizer that adjusts the share parameters for each platform before sending. Wechat,
 * WechatMoments and QQ get a title built from the thread name plus the "- A9VG" suffix. SinaWeibo
 * and TencentWeibo get an empty image URL and a text built from the thread name. The three checks
 * are independent, so a platform can match more than one of them.
 */
package com.tortatix.dospy.activity.subject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import com.tortatix.tiger.sharewarpper.common.ShareCustomizer;

class ShareParamsSetter implements ShareCustomizer {

    final SubjectDetailActivity activity;

    ShareParamsSetter(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customize(Platform platform, Platform.ShareParams params) {

        if (platform.getName().equals("WechatMoments") || platform.getName().equals("Wechat") || platform.getName().equals(QQ.NAME)) {
            params.setTitle(activity.buildShareText(activity.threadName) + "- A9VG");
        }

        if (platform.getName().equals("SinaWeibo") || platform.getName().equals(TencentWeibo.NAME)) {
            params.setImageUrl("");
        }

        if (platform.getName().equals(TencentWeibo.NAME) || platform.getName().equals(SinaWeibo.NAME)) {
            params.setText(activity.buildShareText(activity.threadName));
        }
    }

}
