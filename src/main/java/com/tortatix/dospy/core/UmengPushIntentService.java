/*
 * Receives push messages, parses the JSON body into a UMessage and posts a system notification.
 * Messages whose ticker is one of two fixed labels are always shown. Others are shown only when a
 * user is signed in and the third comma-separated part of the custom field, minus its first seven
 * characters, equals that user's id. showNotification splits the same custom field to pick the
 * target page and extras, then wraps an ActivityDospyBase intent in a PendingIntent. Any exception
 * while parsing or posting is logged and the message is dropped.
 */
package com.tortatix.dospy.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.message.FragmentDetailMessage;
import com.tortatix.dospy.ui.news.FragmentCoreNewsDetail;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.util.Logger;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengBaseIntentService {
    private static final String TAG = UmengPushIntentService.class.getName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message_str = intent.getStringExtra("body");
            JSONObject json = new JSONObject(message_str);
            UMessage msg = new UMessage(json);
            Logger.info(TAG, "message=" + message_str);
            Logger.info(TAG, "custom=" + msg.custom);
            //新闻和帖子直接显示，其余推送只在属于当前用户时显示
            if (((msg.ticker.equals("新闻")) || (msg.ticker.equals("帖子")))) {
                showNotification(msg.title, msg.text, msg.custom);
            } else if (DospyApplication.getInstance().getUser() != null) {
                    // A custom field with fewer than three parts, or a third part shorter than
                    // seven characters, throws here and ends in the catch below.
                    if (msg.custom.split(",")[2].substring( 7).equals(DospyApplication.getInstance().getUser().getUserId())) {
                    Logger.info(TAG, "userId is " + msg.custom.split(",")[2].substring(7));
                    showNotification(msg.title, msg.text, msg.custom);
                }
            }

        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
        }
    }

    private void showNotification(String title, String content, String custom) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.dospy_icon, "通知", System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = null;
        // custom以逗号分隔，每段去掉固定长度的前缀后取值
        String[] info = custom.split(",");
        // An unrecognised type leaves intent null, and the push is dropped.
        String intentType = info[0].substring(5);
        // The page type is segment 0 without its first five characters; for example, "xxxxxnews"
        // becomes "news".
        if (intentType.equals("news")) {
            String newsId = info[1].substring(7);
            Logger.info(TAG, newsId + " " + intentType);
            intent = ActivityDospyBase.createIntent(getApplicationContext(), FragmentCoreNewsDetail.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("news_id", newsId);
        } else if (intentType.equals("bbsThread")) {
            String tid = info[1].substring(4);
            String fid = info[2].substring(4);
            com.tortatix.dospy.ui.bbs.vo.Thread thread = new com.tortatix.dospy.ui.bbs.vo.Thread();

            // Non-numeric tid or fid text throws NumberFormatException, which the catch in
            // onMessage logs.
            thread.setTid(Long.parseLong(tid));
            thread.setFid(Integer.parseInt(fid));

            intent = ActivityDospyBase.createIntent(getApplicationContext(), FragmentSubjectDetail.class);
            intent.putExtra("subject", thread);
            Logger.info(TAG, intentType + " " + tid + " " + fid);

        } else if (intentType.equals("msgList")){
            String msgId = info[1].substring(6);
            // msgList adds FLAG_ACTIVITY_CLEAR_TOP, news and noticeList add
            // FLAG_ACTIVITY_NEW_TASK, and bbsThread adds no flag. The message id is stored as an
            // int, the notice id as a string.
            intent = ActivityDospyBase.createIntent(getApplicationContext(), FragmentDetailMessage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("id", Integer.parseInt(msgId));
            intent.putExtras(bundle);
            Logger.info(TAG, "msgId is " + msgId);
        } else if (intentType.equals("noticeList")){
            String noticeId = info[1].substring(9);
            intent = ActivityDospyBase.createIntent(getApplicationContext(), FragmentDetailMessage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("id", noticeId);
            intent.putExtras(bundle);
            Logger.info(TAG, "noticeId is " + noticeId);
        }
        if (intent == null) return;
        // Seconds since the epoch serve as both the request code and the notification id, so two
        // pushes in the same second share an id. The later one replaces the earlier notification,
        // and FLAG_UPDATE_CURRENT updates the pending intent's extras.
        int id = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, title, content, pendingIntent);
        notificationManager.notify(id, notification);
    }
}
